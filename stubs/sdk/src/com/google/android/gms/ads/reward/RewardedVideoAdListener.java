// Stand-in for Google Mobile Ads (play-services-ads): reward.RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

/**
 * The pre-12.0 listener: it has no onRewardedVideoCompleted.
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
