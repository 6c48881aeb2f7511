package com.tp.cuet.models;

/**
 * Body of isuser: checks an email or a user name; the other one is empty.
 */
public class IsUserModel {
    private String email;
    private String userid;

    public IsUserModel(String email, String userid) {
        this.email = email;
        this.userid = userid;
    }
}
