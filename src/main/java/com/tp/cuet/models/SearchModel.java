package com.tp.cuet.models;

import com.google.gson.JsonArray;

/**
 * Body of search: filter age groups, page index, interests, preference and area.
 */
public class SearchModel {
    private JsonArray age_group;
    private Integer index;
    private JsonArray intersted;
    private String preference;
    private String area;

    public SearchModel(JsonArray age_group, Integer index, JsonArray intersted, String preference, String area) {
        this.age_group = age_group;
        this.index = index;
        this.intersted = intersted;
        this.preference = preference;
        this.area = area;
    }
}
