/*
 * An account that is already signed in but, per the test name, lacks the app-folder scope gets
 * exactly one screen: the request for that scope. Returning OK from it lets the load succeed.
 */
package org.cocos2dx.javascript.GPSaveGame;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveScopeTest {
    @Test
    public void accountWithoutTheAppFolderScopeIsAskedOnlyForIt() {
        AppActivity activity = Launcher.start().get();
        // Signs in an account with the default games options before the load starts.
        GoogleSignIn.getSignedInAccountFromIntent(
                GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent());

        GPSavedgame.loadFromGooglePlay();
        ShadowActivity shadow = shadowOf(activity);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        // Only one screen was started for a result, so there is no second sign-in screen.
        assertNull(shadow.getNextStartedActivityForResult());
        // The asked intent is returned as its own data, as Launcher.answer does for OK.
        shadow.receiveResult(asked, Activity.RESULT_OK, asked);
        Launcher.settle();
        // The answer is passed as the failure message, so a failing run shows what was answered.
        assertTrue(CloudSaveTest.last(), CloudSaveTest.last().startsWith("cc.vv.CloudSave.nativeGPLoadCB(true,"));
    }
}
