package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.GPSaveGame.GPSavedgame;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The start: the engine's activity, with the splash, remote config and ads, billing and cloud
 * saves set up on top of it.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash is set up after super.onCreate so its two images sit above the engine's
        // layout, which AppActivityTest expects as the first child.
        SplashImg.init(this);
        FirebaseManage.init(this);
        BillingUtil.init(this);
        GPSavedgame.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in and snapshot-picker screens answer here, and cloud loads and saves only finish
        // once GPSavedgame gets them.
        GPSavedgame.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GPSavedgame.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingUtil.onDestroy();
    }
}
