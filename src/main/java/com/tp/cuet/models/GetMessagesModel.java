package com.tp.cuet.models;

/**
 * Body of getmessages: the other user and the page index.
 */
public class GetMessagesModel {
    private String user_id;
    private int index;

    public GetMessagesModel(String user_id, int index) {
        this.user_id = user_id;
        this.index = index;
    }
}
