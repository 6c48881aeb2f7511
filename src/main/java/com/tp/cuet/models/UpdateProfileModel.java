/*
 * Carries the profile fields to change, all set by one constructor in declared order: name,
 * about-me text, gender, preference, relationship status, interests and date of birth.
 */
package com.tp.cuet.models;

import com.google.gson.JsonArray;

/**
 * Body of updateprofile; the names are those the profile reply uses.
 */
public class UpdateProfileModel {
    private String name;
    private String aboutme;
    private String gender;
    private String preference;
    private String relationship_status;
    /**
     * A JsonArray, so Gson writes it as a JSON array; the six String parameters around it mean
     * swapped String arguments still compile.
     */
    private JsonArray intrested_in;
    private String dob;

    public UpdateProfileModel(String name, String aboutme, String gender, String preference, String relationship_status, JsonArray intrested_in, String dob) {
        this.name = name;
        this.aboutme = aboutme;
        this.gender = gender;
        this.preference = preference;
        this.relationship_status = relationship_status;
        this.intrested_in = intrested_in;
        this.dob = dob;
    }
}
