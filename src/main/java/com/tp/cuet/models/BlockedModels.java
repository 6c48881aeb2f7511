/*
 * Mutable holder for one listed user's id, name, image and status, all kept as strings with a
 * getter and setter each.
 */
package com.tp.cuet.models;

/**
 * One row of the blocked, liked or bookmarked users lists.
 */
public class BlockedModels {
    private String user_id;
    private String name;
    private String user_image;
    /**
     * Status is kept as text; this class does not interpret it.
     */
    private String user_status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
}
