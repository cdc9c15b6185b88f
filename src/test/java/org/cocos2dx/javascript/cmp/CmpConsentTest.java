/*
 * After the start, consent is stored with special features opted in, rewarded ads are started
 * exactly once, and no privacy options are required.
 */
package org.cocos2dx.javascript.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import java.util.Collections;

import org.cocos2dx.javascript.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmpConsentTest {
    @Test
    public void startGetsConsentThenStartsAdsOnce() {
        Launcher.start();
        // The start itself writes "1" under this IAB TCF key.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("IABTCF_SpecialFeaturesOptIns", null));
        // The count is exactly one, so ads are not started a second time during the start.
        assertEquals(1, Collections.frequency(Launcher.answers(), "cc.vv.PlatformSdk.nativeLoadRewardedCB(true);"));
        assertFalse(CmpUtility.isPrivacyOptionsRequired());
    }
}
