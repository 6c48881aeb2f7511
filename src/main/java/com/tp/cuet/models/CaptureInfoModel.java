/*
 * All eight values are set once in the constructor, and the class has no getters or setters, so
 * nothing in this code changes or reads them afterwards.
 */
package com.tp.cuet.models;

/**
 * Body of captureinfo: this device, its push token, versions, last location and GMT offset.
 */
public class CaptureInfoModel {
    private String device_id;
    private String device_type;
    private String fcm_token;
    private String app_version;
    private String os_version;
    /**
     * Latitude and longitude are doubles, unlike the other fields, which are strings.
     */
    private double lat;
    private double lng;
    private String gmt_offset;

    public CaptureInfoModel(String device_id, String device_type, String fcm_token, String app_version, String os_version, double lat, double lng, String gmt_offset) {
        this.device_id = device_id;
        this.device_type = device_type;
        this.fcm_token = fcm_token;
        this.app_version = app_version;
        this.os_version = os_version;
        this.lat = lat;
        this.lng = lng;
        this.gmt_offset = gmt_offset;
    }
}
