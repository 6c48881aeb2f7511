/*
 * Set once in the order version, device type, OS version; all three are Strings, so swapped
 * arguments still compile.
 */
package com.tp.cuet.models;

/**
 * Body of versioncheck.
 */
public class UpdateModel {
    private String version;
    private String device_type;
    private String os_version;

    public UpdateModel(String version, String device_type, String os_version) {
        this.version = version;
        this.device_type = device_type;
        this.os_version = os_version;
    }
}
