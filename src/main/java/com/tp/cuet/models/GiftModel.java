/*
 * Holds one sendable gift: its id, point value, name, image and a status, through setters and
 * getters that store and return values unchecked.
 */
package com.tp.cuet.models;

/**
 * One gift that can be sent.
 */
public class GiftModel {
    private String _id;
    /**
     * An int defaulting to 0, whereas RecievedGiftModel keeps its point value as a String.
     */
    private int point;
    private String name;
    private String image;
    private String status;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
