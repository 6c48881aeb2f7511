package com.tp.cuet.models;

/**
 * Body of buypings: the ping package bought.
 */
public class BuyPingModel {
    private String ping_id;

    public BuyPingModel(String ping_id) {
        this.ping_id = ping_id;
    }
}
