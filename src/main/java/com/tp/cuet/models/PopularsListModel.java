/*
 * Holds one featured user: id, name, email, dob, via, user name, age, gender, profile image,
 * country, city and status, all Strings stored unchecked by their setters. The fields match
 * UsersModel's apart from city and status here and is_online there.
 */
package com.tp.cuet.models;

/**
 * One featured user.
 */
public class PopularsListModel {
    private String _id;
    private String name;
    private String email;
    private String dob;
    private String via;
    private String user_name;
    /**
     * A String, so a caller comparing or sorting ages must parse it, and text that is not a number
     * fails that parse.
     */
    private String age;
    private String gender;
    private String profile_img;
    private String country;
    private String city;
    private String status;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
