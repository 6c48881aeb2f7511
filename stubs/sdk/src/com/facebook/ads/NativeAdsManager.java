// Stand-in for Facebook Audience Network (com.facebook.ads): NativeAdsManager.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * loadAds reports onAdsLoaded on the main looper. The listener is read when the callback runs, so
 * it may be set after loadAds.
 */
public class NativeAdsManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void loadAds(NativeAd.MediaCacheFlag mediaCacheFlag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
