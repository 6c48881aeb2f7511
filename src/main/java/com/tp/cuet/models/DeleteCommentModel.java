/*
 * Set only through the constructor, which takes the post id first and then the id of the comment
 * to remove.
 */
package com.tp.cuet.models;

/**
 * Body of posts/comment/delete.
 */
public class DeleteCommentModel {
    private String post_id;
    private String comment_id;

    public DeleteCommentModel(String post_id, String comment_id) {
        this.post_id = post_id;
        this.comment_id = comment_id;
    }
}
