/*
 * Carries the new status text, set once by the constructor.
 */
package com.tp.cuet.models;

/**
 * Body of updatestatus.
 */
public class StatusContentModel {
    private String user_status;

    public StatusContentModel(String user_status) {
        this.user_status = user_status;
    }
}
