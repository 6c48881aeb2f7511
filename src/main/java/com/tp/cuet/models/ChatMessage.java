/*
 * Mutable holder for one message's id, text, image flag, image path, sender and send time. _id and
 * send_time have setters but no getters, so this class cannot read them back.
 */
package com.tp.cuet.models;

/**
 * One chat message.
 */
public class ChatMessage {
    private String _id;
    /**
     * Defaults to false until setIs_image is called.
     */
    private boolean is_image;
    private String message;
    private String send_time;
    private String sender_id;
    private String image_path;

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * The accessor is named is_image() rather than getIs_image().
     */
    public boolean is_image() {
        return is_image;
    }

    public void setIs_image(boolean is_image) {
        this.is_image = is_image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
