/*
 * Wraps the Audience Network rewarded video ad for one activity and reports each outcome to a
 * JConnectN through playVideoCallback. initPlayVideo initializes the SDK if it is not yet
 * initialized and applies ad settings. The constructor creates the ad, adLoadFBVideo loads it and
 * can show it as soon as it loads, and showFBVideo plays it only when it is loaded and not
 * invalidated. mConnectionBean holds the bean most recently passed to load or show, and the
 * listener reports against it, so a later call redirects reports from an earlier load.
 */
package com.prirovo.fkkgs.abroadgf.android.playvideo;

import android.app.Activity;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;

import java.util.Arrays;

public class FBVideo {
    private final static String TAG = "Egret_showInitFB";

    /**
     * Placement the rewarded ad is requested from; it is passed to the RewardedVideoAd in the
     * constructor.
     */
    private static final String PLACEMENT_ID = "YOUR_FB_PLACEMENT_ID";

    /**
     * Set to null by destroy; adLoadFBVideo dereferences it inside its try, so a load after
     * destroy throws a NullPointerException that is caught and reported as type 1001.
     */
    private RewardedVideoAd mRewardedVideoAd;

    public static void initPlayVideo(Activity mActivity) {
        initPlayVideo(mActivity, null);
    }

    /**
     * initListener may be null. It fires only when this call starts initialization, so if the SDK
     * was already initialized the listener is never called.
     */
    public static void initPlayVideo(Activity mActivity, final AudienceNetworkAds.InitListener initListener) {
        if (!AudienceNetworkAds.isInitialized(mActivity.getApplicationContext())) {
            AudienceNetworkAds
                    .buildInitSettings(mActivity.getApplicationContext())
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            if (initListener != null) {
                                initListener.onInitialized(initResult);
                            }
                        }
                    })
                    .initialize();
        }

        // Registers the listed IDs as test devices on every call, whether or not initialization
        // ran above.
        AdSettings.addTestDevices(Arrays.asList(
                "ec006bee-4ea6-4721-9ceb-4f836be1b03e",
                "44f127df-1448-4200-9fd2-7d41a3c8c8d0",
                "e711678e-13bf-4c5e-b1d2-7649b811853a",
                "23a75068-9e00-46d2-b96b-bb759e9fd21e",
                "93089d20-36ba-4d4f-a1bb-3c7bc1ce0667"
        ));
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
    }

    /**
     * May be null; every report in this class checks it before calling playVideoCallback.
     */
    private JConnectN mJConnectN;
    private ConnectionBean mConnectionBean;

    /**
     * Only creates the ad object and loads nothing. mConnectionBean stays null until a load or
     * show, so listener reports are skipped until then.
     */
    public FBVideo(Activity mActivity, JConnectN mJConnectN) {
        mRewardedVideoAd = new RewardedVideoAd(mActivity, PLACEMENT_ID);
        this.mJConnectN = mJConnectN;
    }

    /**
     * Stores connectionBean, builds a listener that turns SDK events into playVideoCallback
     * reports and starts an asynchronous load. With immediatelyShow true, a successful load goes
     * straight to showFBVideo with the same bean.
     */
    public void adLoadFBVideo(final Activity mActivity, final ConnectionBean connectionBean, final boolean immediatelyShow) {
        Log.d(TAG, "Loading");
        mConnectionBean = connectionBean;

        // Set the ad listener
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                // Reports status "1" against whichever bean is current when playback completes;
                // onAdLoaded also sends "1", so a caller receives "1" both after loading and after
                // completion.
                if (mJConnectN != null && mConnectionBean != null) {
                    mJConnectN.playVideoCallback(mConnectionBean, "1", null, null);
                }
                Log.d(TAG, "Completed");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "onLoggingImpression");
            }

            @Override
            public void onRewardedVideoClosed() {
                // Closing the video reports status "-1", whether or not it was completed first.
                if (mJConnectN != null && mConnectionBean != null) {
                    mJConnectN.playVideoCallback(mConnectionBean, "-1", null, null);
                }

                Log.d(TAG, "Closed");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                if (mJConnectN != null && mConnectionBean != null) {
                    int errorType;
                    // Maps the SDK error code onto the types passed to playVideoCallback: 1000
                    // becomes 1001; 9001, 1001 and 1002 become 1002; anything else becomes 1003.
                    // For example, SDK code 2001 is reported as type 1003 with detail "2001:"
                    // followed by the message.
                    switch (error.getErrorCode()) {
                        case 9001:
                            errorType = 1002;
                            break;
                        case 1000:
                            errorType = 1001;
                            break;
                        case 1001:
                        case 1002:
                            errorType = 1002;
                            break;
                        default:
                            errorType = 1003;
                            break;
                    }
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(errorType), error.getErrorCode() + ":" + error.getErrorMessage());
                }
                Log.d(TAG, "err=" + error.getErrorCode() + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "onAdLoaded");
                if (mJConnectN != null && mConnectionBean != null) {
                    mJConnectN.playVideoCallback(mConnectionBean, "1", null, null);
                }
                // Shows with the bean captured for this load, and showFBVideo also resets
                // mConnectionBean back to it if a later call changed it.
                if (immediatelyShow) {
                    showFBVideo(mActivity, connectionBean);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "onAdClicked");
            }
        };

        try {
            mRewardedVideoAd.loadAd(
                    mRewardedVideoAd.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build());
        } catch (Exception exception) {
            // A synchronous failure from loadAd is reported as type 1001; unlike the listener
            // paths, this runs even when mConnectionBean is null.
            if (mJConnectN != null) {
                mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(1001), exception.getMessage());
            }
            Log.d(TAG, "" + exception.getMessage());
        }
    }

    /**
     * True only when the ad exists, has finished loading and has not been invalidated by the SDK.
     */
    public boolean isValidVideo() {
        return mRewardedVideoAd != null && mRewardedVideoAd.isAdLoaded() && !mRewardedVideoAd.isAdInvalidated();
    }

    public void showFBVideo(final Activity mActivity, ConnectionBean connectionBean) {
        Log.d(TAG, "showing, valid=" + isValidVideo());
        mConnectionBean = connectionBean;
        if (isValidVideo()) {
            try {
                mRewardedVideoAd.show();
            } catch (Exception exception) {
                if (mJConnectN != null) {
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(1003), exception.getMessage());
                }
                Log.d(TAG, "" + exception.getMessage());
            }
        } else {
            // Reports type 1003 along with the loaded and valid flags, so the caller can tell
            // which check failed; with a destroyed ad only the plain message is sent.
            if (mJConnectN != null) {
                if (mRewardedVideoAd != null) {
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(1003), "Video is not valid or loaded, Loaded=" + mRewardedVideoAd.isAdLoaded() + ", valid=" + !mRewardedVideoAd.isAdInvalidated());
                } else {
                    mJConnectN.playVideoCallback(mConnectionBean, "0", String.valueOf(1003), "Video is not valid or loaded");
                }
            }
        }

    }

    /**
     * Releases the SDK ad and drops the reference, so later shows report "not valid" and later
     * loads fall into the catch. A second call does nothing because of the null check.
     */
    public void destroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
    }

}
