/*
 * Groups gifts under one named category, holding the GiftModel list exactly as it was set.
 */
package com.tp.cuet.models;

import java.util.ArrayList;

/**
 * A gift category and its gifts.
 */
public class GiftTypeModel {
    private String _id;
    private String name;
    private ArrayList<GiftModel> giftModelArrayList;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this model; it is
     * null until the setter runs.
     */
    public ArrayList<GiftModel> getGiftModelArrayList() {
        return giftModelArrayList;
    }

    public void setGiftModelArrayList(ArrayList<GiftModel> giftModelArrayList) {
        this.giftModelArrayList = giftModelArrayList;
    }
}
