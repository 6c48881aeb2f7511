// Stand-in for Appnext native ads (com.appnext.nativeads): NativeAdListener.
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

/**
 * Ad events; every method is empty, so overrides may call super.
 */
public abstract class NativeAdListener {

    public void onAdLoaded(NativeAd nativeAd) {
    }

    public void onAdClicked(NativeAd nativeAd) {
    }

    public void onError(NativeAd nativeAd, AppnextError appnextError) {
    }

    public void adImpression(NativeAd nativeAd) {
    }
}
