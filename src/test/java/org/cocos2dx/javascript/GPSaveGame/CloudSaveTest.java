package org.cocos2dx.javascript.GPSaveGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    @Test
    public void signInThenSaveThenLoad() {
        AppActivity activity = Launcher.start().get();

        GPSavedgame.loadFromGooglePlay();
        Launcher.answer(activity, true);
        Launcher.settle();
        assertEquals("cc.vv.CloudSave.nativeGPLoadCB(true,'');", last());

        GPSavedgame.saveToGooglePlay("{\"level\":3}");
        Launcher.settle();
        assertTrue(last(), last().matches("cc\\.vv\\.CloudSave\\.nativeGPSaveCB\\(true,'[1-9]\\d*'\\);"));

        GPSavedgame.loadFromGooglePlay();
        Launcher.settle();
        assertEquals("cc.vv.CloudSave.nativeGPLoadCB(true,'{\\u0022level\\u0022:3}');", last());
    }

    static String last() {
        List<String> answers = Launcher.answers();
        return answers.get(answers.size() - 1);
    }
}
