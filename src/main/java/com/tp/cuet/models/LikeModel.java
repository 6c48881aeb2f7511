package com.tp.cuet.models;

/**
 * Body of likeimage: the image, its type (PROFILE or OTHER) and its owner.
 */
public class LikeModel {
    private String img_id;
    private String type;
    private String user_id;

    public LikeModel(String img_id, String type, String user_id) {
        this.img_id = img_id;
        this.type = type;
        this.user_id = user_id;
    }
}
