/*
 * Collects all sign-up fields in one constructor call; the eleven parameters must come in declared
 * order, and ten of them are Strings, so swapped arguments still compile.
 */
package com.tp.cuet.models;

import com.google.gson.JsonArray;

/**
 * Body of signup. intrested_in is a JSON array of interests.
 */
public class RegisterModel {
    private String name;
    private String email;
    private String password;
    private String gender;
    private String preference;
    private String dob;
    private String via;
    private String userid;
    /**
     * A JsonArray, so Gson writes it as a JSON array rather than a string; under Gson's default
     * settings any null field of this class is left out.
     */
    private JsonArray intrested_in;
    private String social_id;
    private String ref_by;

    public RegisterModel(String name, String email, String password, String gender, String preference, String dob, String via, String userid, JsonArray intrested_in, String social_id, String ref_by) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.gender = gender;
        this.preference = preference;
        this.dob = dob;
        this.via = via;
        this.userid = userid;
        this.intrested_in = intrested_in;
        this.social_id = social_id;
        this.ref_by = ref_by;
    }
}
