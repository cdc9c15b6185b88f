/*
 * Callback contract the ad managers report to: one init event, then load, open and close events
 * with a success flag for each slot, plus a banner click.
 */
package org.cocos2dx.javascript.ads;

public interface AdsListener {
    void onInitSuccess();

    // banner
    void onBannerLoaded(boolean isSuccess);
    void onBannerOpened(boolean isSuccess);
    void onBannerClosed(boolean isSuccess);
    void onBannerClicked();

    // interstitial
    void onPopLoaded(boolean isSuccess);
    void onPopOpened(boolean isSuccess);
    void onPopClosed(boolean isSuccess);

    // video
    void onVideoLoaded(boolean isSuccess);
    void onVideoOpened(boolean isSuccess);
    void onVideoClosed(boolean isSuccess);
}
