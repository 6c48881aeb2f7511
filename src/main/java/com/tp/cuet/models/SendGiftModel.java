package com.tp.cuet.models;

/**
 * Body of sendgift: the receiver and the gift.
 */
public class SendGiftModel {
    private String user_id;
    private String gift_id;

    public SendGiftModel(String user_id, String gift_id) {
        this.user_id = user_id;
        this.gift_id = gift_id;
    }
}
