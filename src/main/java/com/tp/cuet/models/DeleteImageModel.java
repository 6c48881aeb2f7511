package com.tp.cuet.models;

/**
 * Body of deleteimage and makeprofilepic.
 */
public class DeleteImageModel {
    private String img_id;

    public DeleteImageModel(String img_id) {
        this.img_id = img_id;
    }
}
