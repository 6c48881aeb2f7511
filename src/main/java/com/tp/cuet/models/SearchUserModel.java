package com.tp.cuet.models;

/**
 * Body of searchuser: the text searched for.
 */
public class SearchUserModel {
    private String name;

    public SearchUserModel(String name) {
        this.name = name;
    }
}
