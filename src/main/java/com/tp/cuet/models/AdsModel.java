/*
 * Mutable holder for one ad's id, name, points and type, all kept as strings with a getter and
 * setter each.
 */
package com.tp.cuet.models;

/**
 * One ad of the earn list.
 */
public class AdsModel {
    private String ad_id;
    private String ad_name;
    /**
     * Points are held as text, so any arithmetic needs parsing by the caller.
     */
    private String ad_point;
    private String ad_type;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_point() {
        return ad_point;
    }

    public void setAd_point(String ad_point) {
        this.ad_point = ad_point;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}
