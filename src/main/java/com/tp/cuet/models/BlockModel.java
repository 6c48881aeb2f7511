package com.tp.cuet.models;

/**
 * Body of blockaction: the user to block or unblock and the action, BLOCK or UNBLOCK.
 */
public class BlockModel {
    private String user_id;
    private String type;

    public BlockModel(String user_id, String type) {
        this.user_id = user_id;
        this.type = type;
    }
}
