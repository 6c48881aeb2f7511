package com.tp.cuet.models;

/**
 * Body of getadpoints: the ad whose points are claimed.
 */
public class AdModel {
    private String ad_id;

    public AdModel(String ad_id) {
        this.ad_id = ad_id;
    }
}
