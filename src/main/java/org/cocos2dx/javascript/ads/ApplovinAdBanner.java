/*
 * Wraps one AppLovin MAX banner view. The constructor posts creation to the UI thread; there a
 * full-width, adaptive-height view is attached to the activity's content root, starts its first
 * load, and is then hidden with auto-refresh stopped. showAd and hideAd change visibility and
 * auto-refresh together on the UI thread. Until the posted creation has run, adView is null and
 * every public method does nothing.
 */
package org.cocos2dx.javascript.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class ApplovinAdBanner {
    private String TAG = "ApplovinAdPop";
    private String AD_BANNER_Id = "";

    private MaxAdView adView;

    private Activity mActivity;
    private MaxAdViewAdListener mListener;

    public ApplovinAdBanner(Activity activity, String bannerId, MaxAdViewAdListener listener) {
        mActivity = activity;
        AD_BANNER_Id = bannerId;
        mListener = listener;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createBannerAd();
            }
        });
    }

    /**
     * Runs on the UI thread, from the constructor's posted Runnable.
     */
    private void createBannerAd() {
        adView = new MaxAdView(AD_BANNER_Id, mActivity);
        adView.setListener(mListener);

        // Banner width must match your banner ad view's width
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Adaptive banner height in dp for this device. It is converted to pixels below for the
        // layout params.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        // set the ad view's width
        // convert the heightDp to pixels based on the device resolution
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        adView.setExtraParameter("adaptive_banner", "true");
        // A width hint of 400 is passed to the SDK as a local extra parameter.
        adView.setLocalExtraParameter("adaptive_banner_width", 400);
        adView.getAdFormat().getAdaptiveSize(400, mActivity).getHeight();

        adView.setBackgroundColor(Color.rgb(255, 255, 255));
        // No gravity is set in the layout params, so the view sits at the top of the content
        // frame, over the app's own views.
        ViewGroup rootView = mActivity.findViewById(android.R.id.content);
        rootView.addView(adView);

        // Load the first ad
        adView.loadAd();

        // 默认设置不可见
        adView.setVisibility(View.GONE);
        // The first ad still loads while the view is hidden. Refresh stays off until showAd starts
        // it.
        adView.stopAutoRefresh();
    }

    // 加载广告
    public void loadAd() {
        // This calls MaxAdView.loadAd on the caller's thread, unlike showAd and hideAd, which post
        // to the UI thread.
        if(adView != null) {
            adView.loadAd();
        }
    }

    // 显示广告
    public void showAd() {
      // Visibility and auto-refresh change together, so a visible banner refreshes and a hidden
      // one does not.
      if(adView != null) {
          mActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  adView.setVisibility(View.VISIBLE);
                  adView.startAutoRefresh();
              }
          });
      }
    }

    // 隐藏广告
    public void hideAd() {
        if(adView != null) {
        	mActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                adView.setVisibility(View.GONE);
					adView.stopAutoRefresh();
	            }
	        });
        }
    }

    // 销毁广告
    public void destroyAd() {
        if(adView != null) {
            adView.destroy();
        }
    }
}
