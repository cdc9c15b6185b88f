/*
 * Cancelling the sign-in screen that a cloud load opens answers a failed load with empty data.
 */
package org.cocos2dx.javascript.GPSaveGame;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveCancelTest {
    @Test
    public void cancelledSignInAnswersAFailedLoad() {
        AppActivity activity = Launcher.start().get();

        GPSavedgame.loadFromGooglePlay();
        // false finishes the started screen as RESULT_CANCELED with no data.
        Launcher.answer(activity, false);
        Launcher.settle();

        assertEquals("cc.vv.CloudSave.nativeGPLoadCB(false,'');", CloudSaveTest.last());
    }
}
