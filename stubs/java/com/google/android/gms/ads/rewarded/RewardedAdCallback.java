package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for Google Mobile Ads' RewardedAdCallback: what a shown ad tells.
 */
public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(AdError error) {
    }
}
