/*
 * Stand-in for the Cocos engine's activity (the engine is not served here and is not rebuilt).
 * It gives the game view's place, an empty FrameLayout as content view, so that views the app adds
 * with addContentView lie over it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
