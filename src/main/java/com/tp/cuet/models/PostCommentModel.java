/*
 * Set once by the constructor: the post to comment on, then the comment text.
 */
package com.tp.cuet.models;

/**
 * Body of posts/comment/add.
 */
public class PostCommentModel {
    private String post_id;
    private String comment;

    public PostCommentModel(String post_id, String comment) {
        this.post_id = post_id;
        this.comment = comment;
    }
}
