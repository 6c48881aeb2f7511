package com.tp.cuet.models;

/**
 * Body of featuredme: CITY, COUNTRY or WORLD.
 */
public class TypeModel {
    private String type;

    public TypeModel(String type) {
        this.type = type;
    }
}
