/*
 * Carries the id of the one notification to mark as read, set by the constructor.
 */
package com.tp.cuet.models;

/**
 * Body of notifications/read.
 */
public class ReadNotificationModel {
    private String notification_id;

    public ReadNotificationModel(String notification_id) {
        this.notification_id = notification_id;
    }
}
