/*
 * Holds one received gift: the gift's image, name and point value, when it was sent, and a user
 * name.
 */
package com.tp.cuet.models;

/**
 * One received gift.
 */
public class RecievedGiftModel {
    private String g_img;
    private String g_name;
    /**
     * Unlike GiftModel's int point, g_point and sent_at are Strings here, so any arithmetic or
     * date handling must parse them first.
     */
    private String g_point;
    private String sent_at;
    private String username;

    public String getG_img() {
        return g_img;
    }

    public void setG_img(String g_img) {
        this.g_img = g_img;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public void setG_point(String g_point) {
        this.g_point = g_point;
    }

    public String getSent_at() {
        return sent_at;
    }

    public void setSent_at(String sent_at) {
        this.sent_at = sent_at;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
