/*
 * Holds one picture: its id, url and owner, whether it is liked, its like count and whether it is
 * the profile picture, each with a plain getter and setter.
 */
package com.tp.cuet.models;

import java.io.Serializable;

/**
 * One picture; it travels in intents, so it is Serializable.
 */
public class ImagesModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field makes instances serialized before the change fail to read back.
     */
    private String img_id;
    private String url;
    private String user_id;
    private boolean is_liked;
    private int like_count;
    private boolean is_profile_pic;

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public boolean isIs_profile_pic() {
        return is_profile_pic;
    }

    public void setIs_profile_pic(boolean is_profile_pic) {
        this.is_profile_pic = is_profile_pic;
    }
}
