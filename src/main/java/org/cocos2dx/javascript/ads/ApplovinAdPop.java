/*
 * Holds one MAX interstitial, created on the UI thread, which starts loading as soon as it exists.
 * loadAd and showAd are posted to the UI thread. showAd plays the ad when it is ready. Otherwise
 * it requests a new load and reports a display failure with a null ad and error, which
 * ApplovinManager treats as a close without showing.
 */
package org.cocos2dx.javascript.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class ApplovinAdPop {
    private String TAG = "ApplovinAdPop";
    private String AD_POP_Id = "";

    private MaxInterstitialAd interstitialAd;

    private Activity mActivity;
    private MaxAdListener mListener;

    public ApplovinAdPop(Activity activity, String popId, MaxAdListener listener) {
        mActivity = activity;
        AD_POP_Id = popId;
        mListener = listener;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createInterstitialAd();
            }
        });

    }

    /**
     * Called from the constructor's UI-thread Runnable. Until it runs, interstitialAd is null and
     * loadAd and showAd do nothing.
     */
    void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(AD_POP_Id, mActivity );
        interstitialAd.setListener(mListener);
        interstitialAd.loadAd();
    }

    // 加载广告
    public void loadAd() {
        if(interstitialAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            });
        }
    }

    // 显示广告
    public void showAd() {
        if(interstitialAd != null ) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(interstitialAd.isReady()){
                        interstitialAd.showAd();
                    } else {
                        // The reload starts before the failure is reported, so a later show may
                        // succeed. The null arguments mark a local not-ready failure rather than
                        // an SDK error.
                        interstitialAd.loadAd();

                        mListener.onAdDisplayFailed(null,null);
                    }
                }
            });
        }
    }

}
