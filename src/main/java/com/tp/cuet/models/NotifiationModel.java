/*
 * Holds one notification: an action code, title, body, message and gift, its own id, the related
 * user and feed ids, and a read flag. Every value is a String except is_read, and each setter
 * stores what it gets.
 */
package com.tp.cuet.models;

/**
 * One notification.
 */
public class NotifiationModel {
    /**
     * A String, so callers that branch on it compare text; no set of valid codes is fixed here.
     */
    private String action_code;
    private String body;
    private String gift;
    private String message;
    private String title;
    private String notification_id;
    private String user_id;
    private String feed_id;
    /**
     * Defaults to false, so a notification reads as unread until setIs_read(true) runs.
     */
    private boolean is_read;

    public String getAction_code() {
        return action_code;
    }

    public void setAction_code(String action_code) {
        this.action_code = action_code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
