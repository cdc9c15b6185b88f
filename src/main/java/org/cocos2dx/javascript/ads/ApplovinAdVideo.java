/*
 * Holds one MAX rewarded ad, fetched with MaxRewardedAd.getInstance on the UI thread and loaded at
 * once. loadAd and showAd post to the UI thread and do nothing until the ad object exists. showAd
 * plays the ad if it is ready; otherwise it only starts another load.
 */
package org.cocos2dx.javascript.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class ApplovinAdVideo {
    private String TAG = "ApplovinAdVideo";
    private String AD_VIDEO_Id = "";

    private MaxRewardedAd rewardedAd;

    private Activity mActivity;
    private MaxRewardedAdListener mListener;

    public ApplovinAdVideo(Activity activity, String videoId, MaxRewardedAdListener listener) {
        mActivity = activity;
        AD_VIDEO_Id = videoId;
        mListener = listener;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 createRewardedAd();
            }
        });
    }
    
    /**
     * Runs from the constructor's posted Runnable. The listener set here receives every event for
     * this ad unit.
     */
    void createRewardedAd() {
        rewardedAd = MaxRewardedAd.getInstance(AD_VIDEO_Id, mActivity );
        rewardedAd.setListener(mListener);
        rewardedAd.loadAd();
    }

    // 加载广告
    public void loadAd() {
        if(rewardedAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedAd.loadAd();
                }
            });
        }
    }

    // 显示广告
    public void showAd() {
        if(rewardedAd != null ) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(rewardedAd.isReady()){
                        rewardedAd.showAd();
                    } else {
                        // Unlike the interstitial wrapper, a show that is not ready fires no
                        // listener event here. Only the result of this reload reaches the
                        // listener, through onAdLoaded or onAdLoadFailed.
                        rewardedAd.loadAd();
                    }
                }
            });
        }
    }

}
