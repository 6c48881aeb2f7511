package com.tp.cuet.models;

/**
 * Body of pinguser, bookmarkuser, likestatus and unlockprivatepics: the other user.
 */
public class PingUserModel {
    private String user_id;

    public PingUserModel(String user_id) {
        this.user_id = user_id;
    }
}
