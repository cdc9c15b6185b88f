/*
 * Application subclass that, after the base setup, switches Logger debug mode off.
 */
package org.cocos2dx.javascript;

import base.app.BaseApplication;

import sdk.Logger;

public class ZhiyuApplication extends BaseApplication {
    private String TAG = "ZhiyuApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setDebug(false);
    }
}
