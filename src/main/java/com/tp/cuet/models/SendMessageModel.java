package com.tp.cuet.models;

/**
 * Body of sendmessage (text form): the receiver and the message.
 */
public class SendMessageModel {
    private String user_id;
    private String msg;

    public SendMessageModel(String user_id, String msg) {
        this.user_id = user_id;
        this.msg = msg;
    }
}
