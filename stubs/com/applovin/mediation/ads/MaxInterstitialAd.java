/*
 * Stand-in for AppLovin MAX (ad services are not rebuilt here): a load makes the ad ready, a show
 * uses it up; events on the main thread after the call returns.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always loads; the real ad may report onAdLoadFailed instead.
     */
    public void loadAd() {
        main.post(() -> {
            ready = true;
            listener.onAdLoaded(new MaxAd(null));
        });
    }

    public void showAd() {
        ready = false;
        MaxAd ad = new MaxAd(null);
        main.post(() -> {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }
}
