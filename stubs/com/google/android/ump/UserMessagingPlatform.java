/*
 * Stand-in for the User Messaging Platform (the consent service is not rebuilt here): the person
 * accepts every form shown, which stores IABTCF_SpecialFeaturesOptIns = "1" in the default
 * SharedPreferences; listeners run on the main looper after the call returns.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {
    static final String KEY = "IABTCF_SpecialFeaturesOptIns";

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        post(() -> {
            if (!preferences.contains(KEY)) {
                preferences.edit().putString(KEY, "1").apply();
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        post(() -> {
            preferences.edit().putString(KEY, "1").apply();
            listener.onConsentFormDismissed(null);
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
