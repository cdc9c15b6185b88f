/*
 * Queued onto the GL thread by CmpUtility after the privacy options form closes, it calls
 * cmpOptionsCallBack on the script side through the JavaScript bridge.
 */
package org.cocos2dx.javascript.cmp;

import logging.Logger;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class PrivacyOptionsCallback implements Runnable{
    public void run(){
      Logger.debug(CmpUtility.TAG,"showPrivacyOptionsForm callback");
      Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.cmpOptionsCallBack();");
    }
}
