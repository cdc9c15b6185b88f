/*
 * Reads remote-config values after the start and logs custom JSON events. An event is logged only
 * when every value is an integer and debug mode is off when FirebaseManage is initialized.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import sdk.FirebaseTracker;
import sdk.Logger;

@RunWith(RobolectricTestRunner.class)
public class FirebaseManageTest {
    @Test
    public void readsDefaultsAndCachesRussianFlag() {
        Launcher.start();
        assertEquals("1", FirebaseManage.getABTest("stage_saveLong_state"));
        // A key with no default reads as the empty string, not null.
        assertEquals("", FirebaseManage.getABTest("no_such_key"));
        assertEquals(1, FirebaseManage.displayStageSaveLongState());
        // The default passed here is true, so reading false shows that the start stored the flag
        // as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("is_user_russian", true));
    }

    @Test
    public void jsonEventKeepsIntsAndDropsBadOrDebug() {
        ActivityController<AppActivity> app = Launcher.start();
        FirebaseManage.logEventCustomJson("level_end", "{\"level\":3,\"stars\":2}");
        // A string value, so this event is expected to be dropped.
        FirebaseManage.logEventCustomJson("level_end", "{\"level\":\"three\"}");
        Logger.setDebug(true);
        // Initializing again after setDebug(true) is what turns event logging off for the next
        // call.
        FirebaseManage.init(app.get());
        FirebaseManage.logEventCustomJson("level_end", "{\"level\":4}");
        Launcher.settle();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag(FirebaseTracker.TAG);
        // Only the first event reaches the tracker's log.
        assertEquals(1, events.size());
        String event = events.get(0).msg;
        // The order of the key=value pairs is not checked.
        assertTrue(event, event.startsWith("level_end ") && event.contains("level=3") && event.contains("stars=2"));
    }
}
