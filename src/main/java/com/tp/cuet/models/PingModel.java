/*
 * Holds one ping package: its id, how many pings it gives and its price, both counts being ints
 * that default to 0.
 */
package com.tp.cuet.models;

/**
 * One ping package.
 */
public class PingModel {
    private String _id;
    private int no_of_pings;
    /**
     * A whole number; nothing here fixes its unit.
     */
    private int price;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getNo_of_pings() {
        return no_of_pings;
    }

    public void setNo_of_pings(int no_of_pings) {
        this.no_of_pings = no_of_pings;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
