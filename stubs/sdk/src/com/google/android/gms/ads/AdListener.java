// Stand-in for Google Mobile Ads (play-services-ads): AdListener.
package com.google.android.gms.ads;

/**
 * Ad events; every method is empty, as in the SDK.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
