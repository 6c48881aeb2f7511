package com.tp.cuet.models;

/**
 * Body of socialsignup; via is FACEBOOK or GOOGLE.
 */
public class SocialLoginModel {
    private String email;
    private String social_id;
    private String via;

    public SocialLoginModel(String email, String social_id, String via) {
        this.email = email;
        this.social_id = social_id;
        this.via = via;
    }
}
