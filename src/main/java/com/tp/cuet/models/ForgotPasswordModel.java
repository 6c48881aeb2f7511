/*
 * Carries only the email address, set once by the constructor.
 */
package com.tp.cuet.models;

/**
 * Body of forgetpassword.
 */
public class ForgotPasswordModel {
    private String email;

    public ForgotPasswordModel(String email) {
        this.email = email;
    }
}
