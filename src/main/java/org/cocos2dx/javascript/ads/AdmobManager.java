/*
 * Drives Google Mobile Ads through the AdmobHelper wrapper for banner, interstitial ("pop") and
 * rewarded video slots, and forwards each helper callback to the matching AdsListener method.
 * Construction runs init, which builds the helper, sets up all three slots, mutes ad audio and
 * caches the banner height. The load, show and hide overrides then delegate to that helper. The
 * helper, the flags and the banner height are static, so all instances share them and each new
 * construction replaces them. setListener must be called before the helper fires any callback,
 * because those callbacks call mListener without a null check.
 */
package org.cocos2dx.javascript.ads;

import android.app.Activity;
import android.view.Gravity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import sdk.AdmobHelper;
import sdk.Logger;
import sdk.callback.AdmobCallback;

public class AdmobManager extends AdManager {
    public static String TAG = "AdmobManager";

    /**
     * Static, so it holds the activity of the most recently constructed manager.
     */
    public static Activity mActivity=null;
    public AdsListener mListener;

    private static AdmobHelper mAdmob = null;
    private static boolean isInitSuccess=false;
    public static boolean isInitBanner=false;
    public static boolean isInitInsert=false;
    /**
     * The default of 100 is overwritten in init with the height of the helper's banner AdSize.
     */
    public static int mBannerHeight = 100;

    private static String APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~APP_ID";

    private static String AD_BANNER_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_UNIT_ID";
    private static String AD_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID";
    private static String AD_VIDEO_ID ="ca-app-pub-XXXXXXXXXXXXXXXX/VIDEO_UNIT_ID";

    /**
     * The activity is stored before init because init passes it to AdmobHelper and posts work
     * through it with runOnUiThread.
     */
    public AdmobManager(Activity activity) {
        mActivity = activity;

        init();
    }

    // 初始化 Admob
    public void init() {
        // Each callback logs, except the click, and maps one-to-one onto an AdsListener method.
        // Open and close events that carry no success flag are reported as true.
        mAdmob = new AdmobHelper(mActivity, new AdmobCallback() {
            @Override
            public void initSuccessCallback() {
                Logger.log(TAG, "initSuccessCallback");

                mListener.onInitSuccess();
            }

            @Override
            public void bannerAdOpenCallback() {
                Logger.log(TAG, "bannerAdOpenCallback");

                mListener.onBannerOpened(true);
            }

            @Override
            public void bannerAdLoadCallback(boolean isSuccess) {
                Logger.log(TAG, "bannerAdLoadCallback: " + (isSuccess ? "true" : "false"));

                mListener.onBannerLoaded(isSuccess);
            }

            @Override
            public void bannerAdCloseCallback() {
                Logger.log(TAG, "bannerAdCloseCallback");

                mListener.onBannerClosed(true);
            }

            @Override
            public void bannerAdClickCallback() {
                mListener.onBannerClicked();
            }

            @Override
            public void videoAdOpenedCallback(boolean isSuccess) {
                Logger.log(TAG, "videoAdOpenedCallback: " + (isSuccess ? "true" : "false"));

                mListener.onVideoOpened(isSuccess);
            }

            @Override
            public void videoAdLoadCallback(boolean isSuccess) {
                Logger.log(TAG, "videoAdLoadCallback: " + (isSuccess ? "true" : "false"));

                mListener.onVideoLoaded(isSuccess);
            }

            @Override
            public void popAdLoadCallback(boolean isSuccess) {
                Logger.log(TAG, "popAdLoadCallback: " + (isSuccess ? "true" : "false"));

                mListener.onPopLoaded(isSuccess);
            }

            @Override
            public void videoAdCloseCallback(boolean isSuccess) {
                Logger.log(TAG, "videoAdCloseCallback: " + (isSuccess ? "true" : "false"));

                mListener.onVideoClosed(isSuccess);
            }

            @Override
            public void popAdOpenedCallback() {
				Logger.log(TAG, "popAdOpenedCallback ");
				
                mListener.onPopOpened(true);
            }

            @Override
            public void popAdCloseCallback(boolean isSuccess) {
                Logger.log(TAG, "popAdCloseCallback: " + (isSuccess ? "true" : "false"));

                mListener.onPopClosed(isSuccess);
            }
        });
        // Helper logging follows the app-wide Logger switch.
        mAdmob.setLogEnabled(Logger.isEnabled()); // 是否开启log

        // Banner setup is posted to the UI thread. The interstitial and video setup below run on
        // the calling thread, so the banner may be set up after them.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdmob.setupBanner(AD_BANNER_UNIT_ID, Gravity.TOP);
            }
        });
        mAdmob.setupInterstitial(AD_INTERSTITIAL_ID);
        mAdmob.setupRewardedVideo(AD_VIDEO_ID);

        // 静音
        MobileAds.setAppVolume(0);
        MobileAds.setAppMuted(true);

        // The height is cached once here. getBannerHeight returns this value, and later banner
        // loads do not update it.
        AdSize adSize = mAdmob.getBannerSize();
        mBannerHeight = adSize.getHeight();
    }

    public static void initAdmob() { }

    public static void initBanner() { }

    /**
     * Only sets the static isInitInsert flag and does not touch the helper.
     */
    public static void initInterstitial() {
        isInitInsert = true;
    }

    @Override
    public int getBannerHeight() {
        return mBannerHeight;
    }

    @Override
    public void loadBannerAd() {
        // Every delegate checks mAdmob for null. mAdmob is static and assigned in init, so it
        // stays null only until some manager has been constructed.
        if (mAdmob != null) {
            mAdmob.loadBanner();
        }
    }

    @Override
    public void loadPopAd() {
        if (mAdmob != null) {
            mAdmob.loadInterstitial();
        }
    }

    @Override
    public void loadVideoAd() {
        if (mAdmob != null) {
            mAdmob.loadRewardedVideo();
        }
    }

    @Override
    public void showBannerAd() {
        if (mAdmob != null) {
            mAdmob.showBanner();
        }
    }

    @Override
    public void hideBannerAd() {
        if (mAdmob != null) {
            mAdmob.hideBanner();
        }
    }

    /**
     * With no helper, the listener gets onPopClosed(false) at once, so a caller waiting for the
     * close event still gets one. Nothing is sent when no listener is set.
     */
    @Override
    public void showPopAd() {
        if (mAdmob != null) {
            mAdmob.showInterstitial();
        } else {
            if (mListener != null) {
                mListener.onPopClosed(false);
            }
        }
    }

    /**
     * Same fallback for video: onVideoClosed(false) reports that no video was watched.
     */
    @Override
    public void showVideoAd() {
        if (mAdmob != null) {
            mAdmob.showRewardedVideo();
        } else {
            if (mListener != null) {
                mListener.onVideoClosed(false);
            }
        }
    }

    /**
     * The anonymous callbacks read this field when each event fires, so a listener set after
     * construction still receives them.
     */
    @Override
    public void setListener(AdsListener listener) {
        mListener = listener;
    }
}
