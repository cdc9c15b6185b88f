/*
 * Logs analytics events, reads Firebase Remote Config, and chooses the ad startup path from a
 * stored is_user_russian flag. init creates the tracker and calls initLocalData. If an earlier run
 * saved the flag, that method starts ads at once; it then fetches Remote Config, and when the
 * fetch completes it saves the remote value and calls initAds again. isAdsInitializeCalled lets
 * only the first initAds call take effect, so a changed remote value is stored for the next launch
 * rather than switching ads mid-session. Event logging is skipped when Logger reported debug mode
 * at init.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bricks.breaker.magic.puzzle.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import sdk.FirebaseTracker;
import sdk.Logger;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.cmp.CmpUtility;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManage {
    public interface RemoteCallBack {
        public void onResult();
    }

    private static String KEY_IS_RUSSIAN = "is_user_russian";
    private static final String TAG = "FirebaseManage";

    private static boolean isDebug;

    private static Activity mActivity;
    private static FirebaseTracker mFireBase;
    private static SharedPreferences mPreferences;
    /**
     * Stays false until a stored or remote value is read, so with no information ads go the
     * CmpUtility way.
     */
    private static Boolean mIsRussian = false;
    /**
     * The first initAds call sets this; getAndSet makes every later call return early, including
     * the one after the Remote Config fetch.
     */
    private static final AtomicBoolean isAdsInitializeCalled = new AtomicBoolean(false);

    public static int displayStageSaveLongState() {
        try {
            // The long value is narrowed to int. If getInstance or getLong throws
            // IllegalStateException, the method falls back to 1.
            int stage = (int) FirebaseRemoteConfig.getInstance().getLong("stage_saveLong_state");
            Log.w(TAG, "displayStageSaveLongState " + stage);
            return stage;
        } catch (IllegalStateException e) {
            Log.d(TAG, "displayStageSaveLongState IllegalStateException " + e.getMessage());
        }
        return 1;
    }

    public static String getABTest(String key) {
        try {
            // Returns the Remote Config string for key, or an empty string when an
            // IllegalStateException is thrown.
            String content = FirebaseRemoteConfig.getInstance().getString(key);
            Log.w(TAG, "getABTest " + content);
            return content;
        } catch (IllegalStateException e) {
            Log.d(TAG, "getABTest IllegalStateException " + e.getMessage());
        }
        return "";
    }

    public static void init(Activity activity) {
        Logger.log(TAG, "init");
        mActivity = activity;
        // The logEventCustom methods use mFireBase directly outside debug mode, so init must come
        // before them.
        mFireBase = new FirebaseTracker(activity);
        isDebug = Logger.isDebug();
        initLocalData();
    }

    public static void initAds() {
        if (isAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        Logger.log(TAG, "initAds");
        // When the flag is true, SdkManager is started here; otherwise CmpUtility.init gets the
        // activity and SdkManager is not started from this method.
        if (mIsRussian) {
            SdkManager.init(mActivity, mIsRussian);
        } else {
            CmpUtility.init(mActivity);
        }
    }

    private static void initLocalData() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // A flag saved on an earlier launch lets ads start now, before the network fetch below
        // finishes.
        if (mPreferences.contains(KEY_IS_RUSSIAN)) {
            mIsRussian = mPreferences.getBoolean(KEY_IS_RUSSIAN, false);
            Logger.log(TAG, "local data isRussian: " + (mIsRussian ? "true" : "false"));
            initAds();
        }

        // This runs whether or not a flag was saved; on a first launch, this callback is what
        // triggers initAds.
        initRemoteConfig(new RemoteCallBack() {
            @Override
            public void onResult() {
                saveLocalData();
                initAds();
            }
        });
    }

    public static void initRemoteConfig(RemoteCallBack callBack) {
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // The complete listener fires on both success and failure of the fetch. If setup
            // throws IllegalStateException, the catch runs the callback directly instead.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (callBack != null) {
                                callBack.onResult();
                            }
                        }
                    });
        } catch (IllegalStateException e) {
            Logger.log(TAG, "initRemoteConfig IllegalStateException " + e.getMessage());
            if (callBack != null) {
                callBack.onResult();
            }
        }
    }

    public static void logEventCustom(String customValue) {
        Log.d(TAG, "logEventCustom id=" + customValue);
        if (isDebug) {
            return;
        }
        mFireBase.logEvent(customValue);
    }

    public static void logEventCustom(String event, String param, String val) {
        Logger.log(TAG, "logEventCustom id=" + event + ", param=" + param + ", value=" + val);
        if (isDebug) {
            return;
        }
        mFireBase.logEvent(event, param, val);
    }

    public static void logEventCustom(String customValue, String stringExtra) {
        Log.d(TAG, "logEventCustom id=" + customValue + ",mark=" + stringExtra);

        if (isDebug) {
            return;
        }

        mFireBase.logEvent(customValue, stringExtra);
    }

    public static void logEventCustomJson(String eventId, String jsonStr) {
        Logger.log(TAG, "logEventCustomJson id=" + eventId + ", jsonStr=" + jsonStr);

        if (isDebug) {
            return;
        }

        try {
            Bundle params = new Bundle();
            JSONObject jb = new JSONObject(jsonStr);
            Iterator<String> itr = jb.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                if (key != null && !key.isEmpty()) {
                    // Each value must be readable as an int; one that is not makes getInt throw,
                    // and the whole event is dropped in the catch. For example, {"level":3} yields
                    // a bundle with level=3.
                    params.putInt(key, jb.getInt(key));
                }
            }

            // An empty JSON object, or one with only empty keys, logs no event.
            if (params.size() > 0) {
                mFireBase.logEvent(eventId, params);
                Logger.log(TAG, "params.toString() =" + params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveLocalData() {
        if (mPreferences == null) {
            return;
        }

        try {
            boolean isUserRussian = FirebaseRemoteConfig.getInstance().getBoolean(KEY_IS_RUSSIAN);
            // Writes only when nothing is stored yet or when the remote value differs; commit
            // writes synchronously. When initAds has already run from the cached value, the new
            // value only takes effect on a later launch.
            if (!mPreferences.contains(KEY_IS_RUSSIAN) || mIsRussian != isUserRussian) {
                mIsRussian = isUserRussian;

                SharedPreferences.Editor editor = mPreferences.edit();

                editor.putBoolean(KEY_IS_RUSSIAN, mIsRussian);
                editor.commit();
            }

            Logger.log(TAG, "Remote data isUserRussian: " + (isUserRussian ? "true" : "false"));
        } catch (Exception e) {
        }
    }
}
