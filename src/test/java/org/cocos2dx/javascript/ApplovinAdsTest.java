/*
 * A stored is_user_russian flag makes SdkManager use ApplovinManager. The AdMob-named show method
 * then still answers through nativeShowRewardCB.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.cocos2dx.javascript.ads.ApplovinManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplovinAdsTest {
    @Test
    public void russianUsersGetApplovinVideoAndBanner() {
        // commit writes the flag synchronously, so it is stored before start reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_user_russian", true).commit();
        Launcher.start();
        assertTrue(SdkManager.mAdManager instanceof ApplovinManager);
        int before = Launcher.answers().size();
        SdkManager.showAdmobRewardedVideo();
        Launcher.settle();
        assertEquals("cc.vv.PlatformSdk.nativeShowRewardCB(true);", Launcher.answers().get(before));
        // The expected height is 50, the same as in the AdMob case.
        assertEquals(50, SdkManager.getBannerHeight());
    }
}
