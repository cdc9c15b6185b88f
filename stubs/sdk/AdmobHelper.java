/*
 * Stand-in for the maker's AdMob helper (ad services are not rebuilt here): a placeholder banner
 * view, and an interstitial and a rewarded video that load at once and are used up when shown.
 * All work and every callback run on the main thread, after the call returns.
 */
package sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

import sdk.callback.AdmobCallback;

public class AdmobHelper {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final AdmobCallback callback;
    private View banner;
    private boolean bannerReady;
    private boolean popReady;
    private boolean videoReady;

    public AdmobHelper(Activity activity, AdmobCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Init ends after the caller's own setup: the next main-thread message, or once the
        // background thread that built the helper (and then sets AdmobManager's listener) ends.
        Thread caller = Thread.currentThread();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            main.post(callback::initSuccessCallback);
            return;
        }
        new Thread(() -> {
            try {
                caller.join();
            } catch (InterruptedException e) {
                return;
            }
            main.post(callback::initSuccessCallback);
        }).start();
    }

    public void setLogEnabled(boolean enabled) {
    }

    public AdSize getBannerSize() {
        return AdSize.BANNER;
    }

    public void setupBanner(String unitId, int gravity) {
        main.post(() -> {
            float density = activity.getResources().getDisplayMetrics().density;
            AdSize size = getBannerSize();
            banner = new View(activity);
            banner.setBackgroundColor(Color.rgb(66, 133, 244));
            banner.setVisibility(View.GONE);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(banner, new FrameLayout.LayoutParams(Math.round(size.getWidth() * density),
                    Math.round(size.getHeight() * density), gravity));
        });
    }

    public void setupInterstitial(String unitId) {
    }

    public void setupRewardedVideo(String unitId) {
    }

    public void loadBanner() {
        main.post(() -> {
            bannerReady = true;
            callback.bannerAdLoadCallback(true);
        });
    }

    public void showBanner() {
        main.post(() -> {
            if (banner != null && bannerReady) {
                banner.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideBanner() {
        main.post(() -> {
            if (banner != null) {
                banner.setVisibility(View.GONE);
            }
        });
    }

    public void loadInterstitial() {
        main.post(() -> {
            popReady = true;
            callback.popAdLoadCallback(true);
        });
    }

    public void showInterstitial() {
        main.post(() -> {
            if (popReady) {
                popReady = false;
                callback.popAdOpenedCallback();
                callback.popAdCloseCallback(true);
            } else {
                callback.popAdCloseCallback(false);
            }
        });
    }

    public void loadRewardedVideo() {
        main.post(() -> {
            videoReady = true;
            callback.videoAdLoadCallback(true);
        });
    }

    public void showRewardedVideo() {
        main.post(() -> {
            if (videoReady) {
                videoReady = false;
                callback.videoAdOpenedCallback(true);
                callback.videoAdCloseCallback(true);
            } else {
                callback.videoAdCloseCallback(false);
            }
        });
    }
}
