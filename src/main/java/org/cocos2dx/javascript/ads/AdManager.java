package org.cocos2dx.javascript.ads;

/**
 * One ad network behind SdkManager; events go to the listener that setListener gives.
 */
public abstract class AdManager {
    public abstract void setListener(AdsListener listener);

    /**
     * SdkManager.getBannerHeight answers 50 with both the AdMob and the AppLovin banner in the
     * tests.
     */
    public abstract int getBannerHeight();

    public abstract void loadBannerAd();

    public abstract void showBannerAd();

    public abstract void hideBannerAd();

    public abstract void loadPopAd();

    public abstract void showPopAd();

    public abstract void loadVideoAd();

    public abstract void showVideoAd();
}
