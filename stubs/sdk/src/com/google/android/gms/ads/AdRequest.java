// Stand-in for Google Mobile Ads (play-services-ads): AdRequest.
package com.google.android.gms.ads;

/**
 * An ad request carries nothing: no ad network is asked.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
