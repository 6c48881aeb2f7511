// Stand-in for Google Mobile Ads (play-services-ads): reward.RewardItem.
package com.google.android.gms.ads.reward;

/**
 * The reward handed to onRewarded; the app reads none of its fields.
 */
public interface RewardItem {
}
