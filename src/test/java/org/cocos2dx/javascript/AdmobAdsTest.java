/*
 * Drives the AdMob ad manager as the game's scripts would and checks each call against the script
 * answer the app logs. The rewarded video serves one show, the second show in a row answers false,
 * and the banner adds one visible view to the content and removes it again.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.cocos2dx.javascript.ads.AdmobManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {
    private static final String CB = "cc.vv.PlatformSdk.";

    @Test
    public void admobServesVideoInterstitialAndBanner() {
        ViewGroup content = Launcher.start().get().findViewById(android.R.id.content);
        assertTrue(SdkManager.mAdManager instanceof AdmobManager);
        // The start has already loaded a rewarded ad by the time start returns.
        assertTrue(Launcher.answers().contains(CB + "nativeLoadRewardedCB(true);"));
        // Only answers logged after this count are compared, so answers from the start are left
        // out.
        int before = Launcher.answers().size();
        call(SdkManager::showAdmobRewardedVideo);
        call(SdkManager::showAdmobRewardedVideo);
        call(SdkManager::showAdmobInterstitial);
        assertEquals(List.of(CB + "nativeShowRewardCB(true);", CB + "nativeShowRewardCB(false);",
                CB + "nativeInterstitialCB(true);"), Launcher.answers().subList(before, Launcher.answers().size()));
        // The check counts visible children relative to this count, so any other visible views in
        // the content do not change it.
        int shown = visible(content);
        call(SdkManager::showAdmobBanner);
        assertEquals(shown + 1, visible(content));
        call(SdkManager::hideAdmobBanner);
        assertEquals(shown, visible(content));
        assertEquals(50, SdkManager.getBannerHeight());
    }

    /**
     * Settling after each call lets answers posted to the main looper reach the log before the
     * next assertion.
     */
    private static void call(Runnable script) {
        script.run();
        Launcher.settle();
    }

    private static int visible(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            count += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }
}
