// Stand-in for Facebook Audience Network (com.facebook.ads): AdSettings.
package com.facebook.ads;

/**
 * Test devices mean nothing without an ad network.
 */
public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
