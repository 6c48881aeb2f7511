package com.tp.cuet.models;

/**
 * Body of updateping: the text sent with a ping.
 */
public class PingContentModel {
    private String ping_content;

    public PingContentModel(String ping_content) {
        this.ping_content = ping_content;
    }
}
