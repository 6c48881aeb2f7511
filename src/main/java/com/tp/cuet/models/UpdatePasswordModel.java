/*
 * Set once, old password first; both are Strings, so passing them swapped compiles and stores them
 * reversed.
 */
package com.tp.cuet.models;

/**
 * Body of updatepassword.
 */
public class UpdatePasswordModel {
    private String old_password;
    private String new_password;

    public UpdatePasswordModel(String old_password, String new_password) {
        this.old_password = old_password;
        this.new_password = new_password;
    }
}
