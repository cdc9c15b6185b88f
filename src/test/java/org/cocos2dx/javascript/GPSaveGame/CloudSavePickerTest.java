package org.cocos2dx.javascript.GPSaveGame;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudSavePickerTest {
    @Test
    public void pickedSnapshotIsLoaded() {
        AppActivity activity = Launcher.start().get();
        GPSavedgame.saveToGooglePlay("{\"stars\":7}");
        Launcher.answer(activity, true);
        Launcher.settle();

        GPSavedgame.showSnapshots(true, false);
        Launcher.settle();
        Launcher.answer(activity, true);
        Launcher.settle();

        assertEquals("cc.vv.CloudSave.nativeGPLoadCB(true,'{\\u0022stars\\u0022:7}');", CloudSaveTest.last());
    }
}
