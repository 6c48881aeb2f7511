// Stand-in for Google Mobile Ads (play-services-ads): InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * loadAd reports onAdLoaded on the main looper; show reports onAdOpened and then onAdClosed, as if
 * the user closed the ad at once. The listener is read when the callback runs, so it may be set
 * after loadAd. While noFill is set, loads fail as the network's "no fill" (error code 3).
 */
public class InterstitialAd {

    public static boolean noFill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null && noFill) {
                    adListener.onAdFailedToLoad(3);
                } else if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
