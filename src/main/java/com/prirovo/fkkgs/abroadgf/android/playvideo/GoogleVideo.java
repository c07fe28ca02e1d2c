/*
 * Wraps the Mobile Ads rewarded ad for one activity and reports each outcome to a JConnectN
 * through playVideoCallback. initPlayVideo starts the SDK and sets test device IDs, and the
 * constructor creates the ad. adLoadGoogleVideo loads the ad and records the load time, and
 * showGoogleVideo plays it only if it passes isValidVideo. mConnectionBean holds the most recent
 * bean for the callbacks to report against. Closing a shown ad swaps mRewardedAd for a fresh
 * unloaded instance, so each show needs another load first.
 */
package com.prirovo.fkkgs.abroadgf.android.playvideo;

import android.app.Activity;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;

import java.util.Arrays;
import java.util.List;

public class GoogleVideo {
    private final static String TAG = "Egret_showInitGoogle";

    /**
     * Ad unit used by the constructor and again when the ad is recreated after closing.
     */
    public static final String GOOGLE_ID = "YOUR_ADMOB_AD_UNIT_ID";

    /**
     * Swapped for a new instance in onRewardedAdClosed and set to null by destroy.
     */
    private RewardedAd mRewardedAd;

    public static void initPlayVideo(Activity mActivity) {
        initPlayVideo(mActivity, null);
    }

    /**
     * MobileAds.initialize runs on every call with no initialized check, and the optional listener
     * is forwarded whenever initialization completes.
     */
    public static void initPlayVideo(Activity mActivity, final OnInitializationCompleteListener onInitializationCompleteListener) {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(mActivity.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if (onInitializationCompleteListener != null) {
                    onInitializationCompleteListener.onInitializationComplete(initializationStatus);
                }
            }
        });
        // Marks the listed device IDs as test devices; the configuration applies to all ad
        // requests made after it is set.
        List<String> testDeviceIds = Arrays.asList("50A786555136B4DD838D9AEEFEF1F58B", "8A0106CEEC55A5CFB9FC7E89274FE622", "408595903AA8EC7A60C3DDD9FB41FD5F", "EFD31CC776636C68ED2C42668A49EBC9");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }


    /**
     * May be null; each report first checks it.
     */
    private JConnectN mJConnectN;
    private ConnectionBean mConnectionBean;

    public GoogleVideo(Activity mActivity, JConnectN mJConnectN) {
        mRewardedAd = new RewardedAd(mActivity, GOOGLE_ID);
        this.mJConnectN = mJConnectN;
    }

    /**
     * Stores connectionBean and starts an asynchronous load whose callback reports the result.
     * With immediatelyShow true, a successful load goes straight to showGoogleVideo with the same
     * bean.
     */
    public void adLoadGoogleVideo(final Activity mActivity, final ConnectionBean connectionBean, final boolean immediatelyShow) {
        Log.d(TAG, "Loading");
        mConnectionBean = connectionBean;

        // Set the ad listener
        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d(TAG, "AdLoaded");
                // Starts the one-hour window checked by isValidVideo. It is set only here and
                // never reset, so a recreated ad keeps the previous timestamp until its own load
                // succeeds.
                loadTime = System.currentTimeMillis();
                if (mJConnectN != null && mConnectionBean != null) {
                    mJConnectN.playVideoCallback(mConnectionBean, "1", null, null);
                }
                if (immediatelyShow) {
                    showGoogleVideo(mActivity, connectionBean);
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError error) {
                Log.d(TAG, "err=" + error.getCode() + error.getMessage());
                if (mJConnectN != null && mConnectionBean != null) {
                    int errorType;
                    // Maps the load error code: 0 becomes 1001, 2 becomes 1002, and any other code
                    // becomes 1003. For example, code 3 is reported as type 1003 with detail "3:"
                    // followed by the message.
                    switch (error.getCode()) {
                        case 0:
                            errorType = 1001;
                            break;
                        case 2:
                            errorType = 1002;
                            break;
                        default:
                            errorType = 1003;
                            break;
                    }
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(errorType), error.getCode() + ":" + error.getMessage());
                }
            }
        };
        try {
            mRewardedAd.loadAd(new AdRequest.Builder().build(), loadCallback);
        } catch (Exception exception) {
            // A synchronous exception from loadAd, including a NullPointerException after destroy,
            // is reported as type 1001 even when mConnectionBean is null.
            if (mJConnectN != null) {
                mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(1001), exception.getMessage());
            }
            Log.d(TAG, "" + exception.getMessage());
        }
    }

    /**
     * Zero until the first successful load on this object.
     */
    private long loadTime;

    // A loaded ad counts as valid for one hour after loading
    public boolean isValidVideo() {
        // loadTime == 0 lets an ad the SDK reports as loaded pass without the age check. For
        // example, an ad loaded at time t and shown at t+59 min passes, while one shown at t+61
        // min fails and the show reports type 1003.
        return mRewardedAd != null && mRewardedAd.isLoaded() &&
                ((loadTime > 0 && System.currentTimeMillis() - loadTime < DateUtils.HOUR_IN_MILLIS) || (loadTime == 0));
    }

    /**
     * The show callback is built only when isValidVideo passes. Otherwise the method reports type
     * 1003 with the loaded flag and both timestamps, so a failed age check can be diagnosed.
     */
    public void showGoogleVideo(final Activity mActivity, ConnectionBean connectionBean) {
        Log.d(TAG, "showing");
        mConnectionBean = connectionBean;
        if (isValidVideo()) {
            RewardedAdCallback rewardedAdCallback =
                    new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            Log.d(TAG, "opened");
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // A shown ad is used up; the next load needs a new one.
                            mRewardedAd = new RewardedAd(mActivity, GOOGLE_ID);
                            // The replacement happens before the "-1" report, so mRewardedAd is
                            // already the fresh instance when the caller learns of the close.
                            if (mJConnectN != null && mConnectionBean != null) {
                                mJConnectN.playVideoCallback(mConnectionBean, "-1", null, null);
                            }

                            Log.d(TAG, "Closed");
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // Earning the reward reports "1", the same status sent after a
                            // successful load.
                            if (mJConnectN != null && mConnectionBean != null) {
                                mJConnectN.playVideoCallback(mConnectionBean, "1", null, null);
                            }

                            Log.d(TAG, "Earned");
                        }

                        @Override
                        public void onRewardedAdFailedToShow(AdError error) {
                            if (mJConnectN != null && mConnectionBean != null) {
                                // A show failure raised by the SDK is reported as type 1003, with
                                // the SDK code and message as detail.
                                mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(1003), error.getCode() + ":" + error.getMessage());
                            }
                            Log.d(TAG, "err=" + error.getCode() + error.getMessage());
                        }
                    };
            try {
                mRewardedAd.show(mActivity, rewardedAdCallback);
            } catch (Exception exception) {
                if (mJConnectN != null) {
                    // A synchronous exception from show is also reported as type 1003, even when
                    // mConnectionBean is null.
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(1003), exception.getMessage());
                }
                Log.d(TAG, "" + exception.getMessage());
            }
        } else {
            if (mJConnectN != null) {
                if (mRewardedAd != null) {
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(1003), "Video is not valid or loaded, Loaded=" + mRewardedAd.isLoaded() + ", LoadTime=" + loadTime + ", currentTime=" + System.currentTimeMillis());
                } else {
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(1003), "Video is not valid or loaded");
                }
            }
        }
    }

    /**
     * Only drops the reference, with no SDK call; afterwards shows report type 1003 and loads fall
     * into the catch and report type 1001.
     */
    public void destroy() {
        if (mRewardedAd != null) {
            mRewardedAd = null;
        }
    }
}
