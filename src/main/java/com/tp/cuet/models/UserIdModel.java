/*
 * Carries just the id of the user to look up, set by the constructor.
 */
package com.tp.cuet.models;

/**
 * Body of userinfo.
 */
public class UserIdModel {
    private String user_id;

    public UserIdModel(String user_id) {
        this.user_id = user_id;
    }
}
