/*
 * Implements the ad manager on AppLovin MAX. The constructor initializes the SDK with the max
 * mediation provider and mutes it, and SDK readiness reaches the AdsListener as onInitSuccess. The
 * first load call for a slot creates its wrapper, and later load calls reload it. Show and hide
 * calls made before that first load do nothing, except that showPopAd and showVideoAd report a
 * failed close. The anonymous MAX listeners turn SDK events into AdsListener calls, record the
 * banner height and track whether the current video earned a reward. After a close or a display
 * failure they reload the video, and the interstitial when auto-load is on. setListener must run
 * before SDK events arrive, since most handlers call mListener without a null check.
 */
package org.cocos2dx.javascript.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import sdk.Logger;

public class ApplovinManager extends AdManager {
    public String TAG = "ApplovinManager";

    public Activity mActivity=null;
    public AdsListener mListener;

    /**
     * Zero until the first banner onAdLoaded stores the loaded ad's height. getBannerHeight
     * returns it unchanged.
     */
    public int bannerHeight = 0;

    public ApplovinAdBanner mBannerAd = null;
    public ApplovinAdPop mPopAd = null;
    public ApplovinAdVideo mVideoAd = null;

    /**
     * showVideoAd resets this to false and onUserRewarded sets it to true; onAdHidden passes its
     * value on as the onVideoClosed flag.
     */
    private boolean isSuccessPlayed=false;
    /**
     * Defaults to true. When true, the interstitial reloads after it is hidden or after an SDK
     * display failure.
     */
    private boolean isPopAutoLoad=true;

    private String AD_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private String AD_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String AD_VIDEO_ID = "YOUR_REWARDED_AD_UNIT_ID";

    public ApplovinManager(Activity activity){
        mActivity = activity;

        init();
    }

    // 是否插屏自动加载
    public void setPopAdAutoLoad(boolean autoLoad) {
        isPopAutoLoad = autoLoad;
    }

    // 初始化 sdk
    public void init() {
        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk applovinSdk = AppLovinSdk.getInstance(mActivity);
        applovinSdk.setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( mActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized
                Logger.log(TAG, "onInitSuccess");

                mListener.onInitSuccess();
            }
        });
    	
    	// 是否静音
    	applovinSdk.getSettings().setMuted(true);
    }

    /**
     * Creating the wrapper also loads its first ad, so the first loadBannerAd both creates and
     * loads the banner.
     */
    public void initBannerAd() {
        mBannerAd = new ApplovinAdBanner(mActivity, AD_BANNER_UNIT_ID, new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // The size is read from each loaded ad, so every successful load updates the value
                // getBannerHeight returns.
                AppLovinSdkUtils.Size adViewSize = ad.getSize();
                int bannerWidth = adViewSize.getWidth();
                bannerHeight = adViewSize.getHeight();
                Logger.log(TAG, "banner loaded success, bannerWidth=" + bannerWidth + ", bannerHeight=" + bannerHeight);

                mListener.onBannerLoaded(true);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Logger.log(TAG, "banner onAdLoadFailed");

                mListener.onBannerLoaded(false);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Logger.log(TAG, "banner onAdDisplayed");
                mListener.onBannerOpened(true);
            }

            // A banner display failure is reported as onBannerOpened(false), not as a close.
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Logger.log(TAG, "banner onAdDisplayFailed");
                mListener.onBannerOpened(false);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Logger.log(TAG, "banner onAdClicked");
                mListener.onBannerClicked();
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Logger.log(TAG, "banner onAdHidden");
                mListener.onBannerClosed(true);
            }

            // Expand and collapse events are only logged.
            @Override
            public void onAdExpanded(final MaxAd ad) {
                Logger.log(TAG, "banner onAdExpanded");
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
                Logger.log(TAG, "banner onAdCollapsed");
            }
        });
    }

    public void initPopAd() {
        mPopAd = new ApplovinAdPop(mActivity, AD_INTERSTITIAL_ID, new MaxAdListener() {
            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Logger.log(TAG, "pop onAdDisplayed");
                mListener.onPopOpened(true);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Logger.log(TAG, "pop onAdDisplayFailed");

                // A null ad comes from ApplovinAdPop.showAd when the interstitial was not ready.
                // That path has already started a reload, so here it is only reported as
                // onPopClosed(false). An SDK failure with an ad reports onPopOpened(false) and
                // reloads when auto-load is on.
                if(ad == null) {
                    if(mListener != null) {
                        mListener.onPopClosed(false);
                    }
                }else{
                    mListener.onPopOpened(false);

                    // 如果是自动加载
                    if(isPopAutoLoad) {
                        mPopAd.loadAd();
                    }
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Logger.log(TAG, "pop onAdLoadFailed");
                mListener.onPopLoaded(false);
            }

            // Interstitial clicks are logged but not forwarded.
            @Override
            public void onAdClicked(final MaxAd ad) {
                Logger.log(TAG, "pop onAdClicked");
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                Logger.log(TAG, "pop onAdLoaded");
                mListener.onPopLoaded(true);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Logger.log(TAG, "pop onAdHidden");
                // The close is reported as successful before the optional reload.
                mListener.onPopClosed(true);

                // 如果是自动加载
                if(isPopAutoLoad) {
                    mPopAd.loadAd();
                }
            }
        });
    }

    public void initVideoAd() {
        mVideoAd = new ApplovinAdVideo( mActivity, AD_VIDEO_ID, new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Logger.log(TAG, "video onAdLoaded");
                mListener.onVideoLoaded(true);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Logger.log(TAG, "video onAdLoadFailed");
                mListener.onVideoLoaded(false);
            }

            // Reports onVideoOpened(false) and always reloads. isPopAutoLoad applies only to the
            // interstitial.
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Logger.log(TAG, "video onAdDisplayFailed");
                mListener.onVideoOpened(false);

                mVideoAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Logger.log(TAG, "video onAdDisplayed");
                mListener.onVideoOpened(true);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            // Example: showVideoAd sets isSuccessPlayed to false, onUserRewarded sets it to true,
            // and this handler then reports onVideoClosed(true). A video closed before any reward
            // reports false. A reload always follows.
            @Override
            public void onAdHidden(final MaxAd ad) {
                Logger.log(TAG, "video onAdHidden");
                mListener.onVideoClosed(isSuccessPlayed);

                mVideoAd.loadAd();
            }

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                Logger.log(TAG, "video onUserRewarded");
                isSuccessPlayed = true;
            }

            // Start and completion are only logged. A completed video counts as success only if
            // onUserRewarded also fired.
            @Override
            public void onRewardedVideoStarted(final MaxAd ad) {
                Logger.log(TAG, "video onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted(final MaxAd ad) {
                Logger.log(TAG, "video onRewardedVideoCompleted");
            }
        });
    }

    @Override
    public int getBannerHeight() {
        return bannerHeight;
    }

    // 加载广告
    @Override
    public void loadBannerAd(){
        // The first call creates the wrapper, whose constructor already starts a load; later calls
        // reload the existing view.
        if(mBannerAd == null)
            initBannerAd();
        else
            mBannerAd.loadAd();
    }
    // 显示广告
    @Override
    public void showBannerAd(){
        if(mBannerAd != null)
            mBannerAd.showAd();
    }

    // 隐藏广告
    @Override
    public void hideBannerAd(){
        if(mBannerAd != null)
            mBannerAd.hideAd();
    }

    // 加载广告
    @Override
    public void loadPopAd(){
        if(mPopAd == null)
            initPopAd();
        else
            mPopAd.loadAd();
    }

    // 显示广告
    @Override
    public void showPopAd(){
        // A null wrapper means loadPopAd was never called. The listener then gets
        // onPopClosed(false) at once, so the pending show still ends.
        if(mPopAd != null) {
            mPopAd.showAd();
        }else
        {
            if(mListener != null) {
                mListener.onPopClosed(false);
            }
        }
    }

    @Override
    public void loadVideoAd(){
        if(mVideoAd == null)
            initVideoAd();
        else
            mVideoAd.loadAd();
    }

    @Override
    public void showVideoAd(){
        if(mVideoAd != null) {
            // Cleared before each show, so a reward from an earlier video does not carry into this
            // video's close result.
            isSuccessPlayed = false;
            mVideoAd.showAd();
        }else{
            if(mListener != null) {
                mListener.onVideoClosed(false);
            }
        }
    }

    /**
     * Every handler reads mListener when its event fires, so replacing the listener redirects all
     * later events.
     */
    @Override
    public void setListener(AdsListener listener) {
        mListener = listener;
    }
}
