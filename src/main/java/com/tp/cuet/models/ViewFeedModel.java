package com.tp.cuet.models;

/**
 * Body of posts/view, posts/like, posts/delete and posts/report.
 */
public class ViewFeedModel {
    private String post_id;

    public ViewFeedModel(String post_id) {
        this.post_id = post_id;
    }
}
