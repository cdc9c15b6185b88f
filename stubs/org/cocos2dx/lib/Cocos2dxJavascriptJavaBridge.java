/*
 * Stand-in for the Cocos script engine: where the game's scripts would run the text, it logs it
 * under its own tag, so runs and tests read every answer the app gives the scripts.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        // Nothing runs here; Cocos evaluates the text as script.
        Log.i(TAG, value);
        return 0;
    }
}
