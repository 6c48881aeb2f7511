/*
 * Set once by the constructor, email before password; both are Strings, so swapped arguments still
 * compile.
 */
package com.tp.cuet.models;

/**
 * Body of login.
 */
public class LoginModel {
    private String email;
    private String password;

    public LoginModel(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
