/*
 * A stored opt-out of "0" survives the start and makes privacy options required. Showing the
 * options form answers cmpOptionsCallBack and loads a rewarded ad a second time.
 */
package org.cocos2dx.javascript.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;

import org.cocos2dx.javascript.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmpPrivacyOptionsTest {
    private static final String LOADED = "cc.vv.PlatformSdk.nativeLoadRewardedCB(true);";

    @Test
    public void storedOptOutAsksPrivacyOptions() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The opt-out is committed before the start so that consent handling reads it.
        prefs.edit().putString("IABTCF_SpecialFeaturesOptIns", "0").commit();
        Launcher.start();
        // The start leaves the stored "0" unchanged, unlike the fresh start that writes "1".
        assertEquals("0", prefs.getString("IABTCF_SpecialFeaturesOptIns", null));
        assertEquals(1, Collections.frequency(Launcher.answers(), LOADED));
        assertTrue(CmpUtility.isPrivacyOptionsRequired());

        CmpUtility.showPrivacyOptionsForm();
        Launcher.settle();
        assertTrue(Launcher.answers().contains("cc.vv.PlatformSdk.cmpOptionsCallBack();"));
        // The second load comes from the options form, since the start loaded only once.
        assertEquals(2, Collections.frequency(Launcher.answers(), LOADED));
    }
}
