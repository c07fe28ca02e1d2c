package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads' RewardedAd: loadAd loads at once and tells the load callback on
 * the main thread; show opens the ad, rewards the user and closes it (the ad is then used up and
 * loads no more).
 */
public class RewardedAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    callback.onRewardedAdFailedToLoad(new LoadAdError(3, "The ad was shown already"));
                    return;
                }
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean wasLoaded = loaded;
        loaded = false;
        shown |= wasLoaded;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!wasLoaded) {
                    callback.onRewardedAdFailedToShow(new AdError(3, "The ad is not loaded"));
                    return;
                }
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem());
                callback.onRewardedAdClosed();
            }
        });
    }
}
