/*
 * Holds one comment of a post as plain fields: the comment's id and text plus the commenting
 * user's id, name and image, each read and written through a getter and setter pair with no
 * checks.
 */
package com.tp.cuet.models;

/**
 * One comment of a post.
 */
public class CommentModel {
    private String comment_id;
    private String user_name;
    private String user_image;
    private String user_id;
    /**
     * comment is the text itself; every String field here stays null until its setter runs.
     */
    private String comment;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
