/*
 * Shows asked for before the activity exists each answer false, in the order they were asked.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsNotReadyTest {
    @Test
    public void showsBeforeAdsAreReadyAnswerFalse() {
        SdkManager.showAdmobInterstitial();
        SdkManager.showAdmobRewardedVideo();
        Launcher.start();
        // These must be the first two answers, ahead of anything the start logs.
        assertEquals(List.of("cc.vv.PlatformSdk.nativeInterstitialCB(false);", "cc.vv.PlatformSdk.nativeShowRewardCB(false);"),
                Launcher.answers().subList(0, 2));
    }
}
