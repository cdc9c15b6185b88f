/*
 * Stand-in for the Cocos engine's helper: the stand-in GL thread is the main looper.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        // Posts to the main thread here; Cocos queues it on the GL thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
