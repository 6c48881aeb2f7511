// Stand-in for Google Mobile Ads (play-services-ads): reward.RewardedVideoAd.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * loadAd reports onRewardedVideoAdLoaded on the main looper. show plays the video through:
 * opened, started, onRewarded, closed. The listener is read when the callback runs, so it may be
 * set after loadAd. While noFill is set, loads fail as the network's "no fill" (error code 3).
 */
public class RewardedVideoAd {

    public static boolean noFill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;

    public void loadAd(String adUnitId, AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && noFill) {
                    listener.onRewardedVideoAdFailedToLoad(3);
                } else if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }
}
