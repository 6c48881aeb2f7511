/*
 * Holds one feed row, a post or an ad as setType tells, with the poster's id, name and image, the
 * caption, time, city, a url, a full image and its thumbnail, and like and comment counts with two
 * flags. Each field has a plain getter and setter with no checks.
 */
package com.tp.cuet.models;

/**
 * One feed row: setType is "1" for a post and "0" for an ad.
 */
public class FeedModel {
    /**
     * A String, "1" or "0" per the class comment, so callers must test it with equals rather than
     * ==, and any other value matches neither case.
     */
    private String setType;
    private String user_id;
    private String post_id;
    private String user_name;
    private String user_image;
    private String caption;
    private String post_time;
    private String url;
    private String post_image;
    private String post_image_thumb;
    private String city;
    /**
     * likes and comment_count are ints that start at 0; the setters accept any value, negatives
     * included, so a caller adjusting a count locally must keep it in step itself.
     */
    private int likes;
    private int comment_count;
    /**
     * Both flags default to false, so a row whose setters never ran reads as not liked and not
     * mine.
     */
    private boolean is_liked;
    private boolean is_mine;

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPost_image() {
        return post_image;
    }

    public void setPost_image(String post_image) {
        this.post_image = post_image;
    }

    public String getPost_image_thumb() {
        return post_image_thumb;
    }

    public void setPost_image_thumb(String post_image_thumb) {
        this.post_image_thumb = post_image_thumb;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public boolean isIs_mine() {
        return is_mine;
    }

    public void setIs_mine(boolean is_mine) {
        this.is_mine = is_mine;
    }
}
