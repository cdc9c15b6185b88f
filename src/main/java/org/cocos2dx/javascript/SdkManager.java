/*
 * Wraps one AdManager so JavaScript can load and show banner, interstitial and rewarded video ads.
 * init picks ApplovinManager when isRussian is true and AdmobManager otherwise, then registers a
 * listener. That listener's onInitSuccess sets isInitSuccess and loads all three ad kinds. The
 * load, show and hide methods do nothing until that flag is set, except that the two full-screen
 * show methods report false to JavaScript at once. Results reach JavaScript through
 * cc.vv.PlatformSdk callbacks evaluated on the GL thread, while banner events and interstitial
 * load/open events are only logged.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import sdk.Logger;

import org.cocos2dx.javascript.ads.AdManager;
import org.cocos2dx.javascript.ads.AdmobManager;
import org.cocos2dx.javascript.ads.AdsListener;
import org.cocos2dx.javascript.ads.ApplovinManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SdkManager {
    public static String TAG = "SdkManager";

    public static boolean isInitBanner = false;
    public static boolean isInitInsert = false;
    /**
     * Set only in onInitSuccess; it gates the load, show and hide calls on the manager.
     */
    private static boolean isInitSuccess = false;
    public static Activity mActivity = null;
    public static AdManager mAdManager = null;

    public static void LoadAdmobInterstitial() {
        if (mAdManager == null || !isInitSuccess) {
            return;
        }
        mAdManager.loadPopAd();
    }

    public static void LoadAdmobRwardVideo() {
        if (mAdManager == null || !isInitSuccess) {
            return;
        }
        mAdManager.loadVideoAd();
    }

    /**
     * Unlike its neighbours this method has no guard, so it needs init to have created mAdManager.
     */
    public static int getBannerHeight() {
        return mAdManager.getBannerHeight();
    }

    public static void hideAdmobBanner() {
        if (mAdManager == null || !isInitSuccess) {
            return;
        }
        mAdManager.hideBannerAd();
    }

    /**
     * FirebaseManage.initAds calls this when its stored flag is true.
     */
    public static void init(Activity activity, boolean isRussian) {
        mActivity = activity;

        if (isRussian) {
            mAdManager = new ApplovinManager(activity);
        } else {
            mAdManager = new AdmobManager(activity);
        }

        mAdManager.setListener(new AdsListener() {
            @Override
            public void onInitSuccess() {
                // The flag is set before the loads so that show calls pass the guard as soon as
                // init has succeeded.
                isInitSuccess = true;
                mAdManager.loadBannerAd();
                mAdManager.loadPopAd();
                mAdManager.loadVideoAd();
            }

            @Override
            public void onBannerLoaded(final boolean isSuccess) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "bannerAdLoadCallback: " + (isSuccess ? "true" : "false"));
                    }
                });
            }

            @Override
            public void onBannerOpened(boolean isOpen) {
                // Only open events are logged; a false value is ignored, and onBannerClosed below
                // works the same way for closes.
                if (!isOpen) {
                    return;
                }
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "bannerAdOpenCallback");
                    }
                });
            }


            @Override
            public void onBannerClicked() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "bannerAdClickCallback");
                    }
                });
            }

            @Override
            public void onBannerClosed(boolean isClose) {
                if (!isClose) {
                    return;
                }
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "bannerAdCloseCallback");
                    }
                });
            }

            @Override
            public void onPopLoaded(final boolean isSuccess) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "popAdLoadCallback: " + (isSuccess ? "true" : "false"));
                    }
                });
            }

            @Override
            public void onPopOpened(boolean isOpen) {
                if (!isOpen) {
                    return;
                }

                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "popAdOpenedCallback ");
                    }
                });
            }

            @Override
            public void onPopClosed(final boolean isSuccess) {
                // The close result goes straight to nativeInterstitialCB, the same callback used
                // when showing fails early.
                showAdmobInterstitialCB(isSuccess);
            }

            @Override
            public void onVideoLoaded(final boolean isSuccess) {
                Logger.log(TAG, "videoAdLoadCallback");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The boolean concatenates as true or false, giving for example
                        // cc.vv.PlatformSdk.nativeLoadRewardedCB(true);.
                        String js = "cc.vv.PlatformSdk.nativeLoadRewardedCB(" + isSuccess + ");";
                        Cocos2dxJavascriptJavaBridge.evalString(js);
                    }
                });
            }

            @Override
            public void onVideoClosed(final boolean isSuccess) {
                // JavaScript learns the rewarded outcome from this close event; onVideoOpened
                // below does nothing.
                showAdmobRewardedVideoCB(isSuccess);
            }

            @Override
            public void onVideoOpened(boolean isOpen) {
            }
        });
    }

    public static void showAdmobBanner() {
        if (mAdManager == null || !isInitSuccess) {
            return;
        }
        mAdManager.showBannerAd();
    }

    public static void showAdmobBannerBottom() {
    }

    public static void showAdmobInterstitial() {
        if (mAdManager == null || !isInitSuccess) {
            // When not ready, JavaScript is answered with false right away instead of waiting for
            // a close event.
            showAdmobInterstitialCB(false);
            return;
        }
        mAdManager.showPopAd();
    }

    private static void showAdmobInterstitialCB(final boolean success) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String js = "cc.vv.PlatformSdk.nativeInterstitialCB(" + success + ");";
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void showAdmobRewardedVideo() {
        if (mAdManager == null || !isInitSuccess) {
            // Same early answer as for interstitials, sent to nativeShowRewardCB with false.
            showAdmobRewardedVideoCB(false);
            return;
        }
        mAdManager.showVideoAd();
    }

    private static void showAdmobRewardedVideoCB(final boolean success) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String js = "cc.vv.PlatformSdk.nativeShowRewardCB(" + success + ");";
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
