/*
 * Holds one conversation row: its id, a name, image and user id, the last message with its
 * timestamp, and two flags. Each field has a getter and setter with no checks, so any value, null
 * included, is stored as given.
 */
package com.tp.cuet.models;

/**
 * One conversation of the chat lists.
 */
public class ConverstionModel {
    private String conversation_id;
    private String name;
    private String last_message;
    private String img;
    private String user_id;
    /**
     * Kept as a String, so nothing here parses or orders timestamps; sorting conversations by it
     * needs a conversion first.
     */
    private String l_msg_timestamp;
    private boolean is_last_message_read;
    private boolean sender;

    public String getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLast_message() {
        return last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getL_msg_timestamp() {
        return l_msg_timestamp;
    }

    public void setL_msg_timestamp(String l_msg_timestamp) {
        this.l_msg_timestamp = l_msg_timestamp;
    }

    /**
     * This getter carries the field's own name, not the isIs_ form most boolean getters in these
     * models use; both flags start false until set.
     */
    public boolean is_last_message_read() {
        return is_last_message_read;
    }

    public void setIs_last_message_read(boolean is_last_message_read) {
        this.is_last_message_read = is_last_message_read;
    }

    public boolean isSender() {
        return sender;
    }

    public void setSender(boolean sender) {
        this.sender = sender;
    }
}
