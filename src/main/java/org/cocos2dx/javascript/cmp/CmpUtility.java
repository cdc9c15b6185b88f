/*
 * Gathers user consent through Google's User Messaging Platform and starts the ads SDK once ads
 * may be requested. init must run first: it stores the activity, asks UMP for a consent info
 * update whose success callback runs loadForm, and reads the stored IABTCF_SpecialFeaturesOptIns
 * string from default shared preferences. loadForm and its form callback both try to start the ads
 * SDK, and an atomic flag lets only the first attempt through. isPrivacyOptionsRequired combines
 * the cached opt-in string with the UMP requirement status. After the privacy options form closes
 * without error, the string is re-read; if it is not "0", the script side is notified and a reward
 * video is loaded.
 */
package org.cocos2dx.javascript.cmp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import logging.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.SdkManager;
import org.cocos2dx.lib.Cocos2dxHelper;

public class CmpUtility
{
    /**
     * Package-visible so PrivacyOptionsCallback logs under the same tag.
     */
    static String TAG = "CmpUtility";

    /**
     * Null until init runs; isPrivacyOptionsRequired and reset check for null, but loadForm does
     * not, so init must come first.
     */
    private static ConsentInformation consentInformation;
    /**
     * getAndSet tests and marks in one step: the first caller reads false and proceeds, and every
     * later caller reads true and returns.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private static Activity mActivity = null;

    /**
     * Empty means not read yet or the key was absent at init; loadForm fills it with a default of
     * "0" in that case.
     */
    private static String IABTCF_SpecialFeaturesOptIns = "";

    private static SharedPreferences mPreferences = null;

    public static void init(Activity _mActivity) {
        mActivity = _mActivity;
        updateConsentInformation();

        mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "");
        Logger.debug(TAG,String.format("IABTCF_SpecialFeaturesOptIns = %s",IABTCF_SpecialFeaturesOptIns));
    }

    private static void initializeMobileAdsSdk() {
        // Initialize only once.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        Logger.debug(TAG,"initializeMobileAdsSdk =");

        // Initialize the ads SDK on a background thread.
        (new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                    // Runs on a new thread, so SDK start-up does not block the form callback or
                    // the caller's thread.
                    SdkManager.init(mActivity,false);
                    }
                })).start();
    }

    public static boolean isPrivacyOptionsRequired() {
        if (consentInformation == null) {
            return false;
        }
        
        // Both conditions must hold: a stored "0" with status REQUIRED gives true, while "1" gives
        // false even when REQUIRED.
        return IABTCF_SpecialFeaturesOptIns.equals("0") && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    private static void loadForm() {
        // Loads a consent form.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                mActivity,
                formError -> {
                    // Consent gathering failed.
                    if (formError != null) {
                        Logger.error(TAG,String.format("%s: %s",formError.getErrorCode(),formError.getMessage()));
                    }
                    // Only an empty value is replaced, so a value read in init is kept; if the key
                    // is still missing, "0" makes a privacy options entry possible.
                    if(IABTCF_SpecialFeaturesOptIns.isEmpty()) {
                        IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "0");
                    }

                    if (consentInformation.canRequestAds()) {
                        Logger.debug(TAG,"loadForm initializeMobileAdsSdk 1=");
                        initializeMobileAdsSdk();
                    }
                });

        // Covers consent already given in an earlier session, so ads can start before the form
        // callback fires; the flag stops a second start if the callback also allows ads.
        if (consentInformation.canRequestAds()) {
            Logger.debug(TAG,"loadForm initializeMobileAdsSdk 0=");
            initializeMobileAdsSdk();
        }
    }

    /**
     * Clears the stored consent state; before init this does nothing.
     */
    public static void reset() {
        if (consentInformation != null) {
            consentInformation.reset();
        }
    }
    

    public static void showPrivacyOptionsForm() {
          // The UMP form is shown on the UI thread, so the call is posted there.
          mActivity.runOnUiThread(new Runnable()
          {
              @Override
              public void run()
              {
                // Presents a privacy options form on the main thread.
                UserMessagingPlatform.showPrivacyOptionsForm(
                    mActivity,
                    formError -> {
                        // On a form error the cached string is left unchanged and nothing else
                        // runs.
                        if (formError == null) {
                            // Re-read the stored opt-ins after the form is closed.
                            IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns","0");
                            Logger.debug(TAG,String.format(" showPrivacyOptionsForm IABTCF_SpecialFeaturesOptIns = %s",IABTCF_SpecialFeaturesOptIns));
                            
                            if(!IABTCF_SpecialFeaturesOptIns.equals("0")) {
                                // Bridge calls into the script engine are queued to the GL thread
                                // rather than made from the UI thread.
                                Cocos2dxHelper.runOnGLThread(new PrivacyOptionsCallback());
                                
                                SdkManager.LoadAdmobRwardVideo();
                            }
                        }
                    });
          }
          });
    }

    private static void updateConsentInformation() {
        new ConsentDebugSettings.Builder(mActivity).build();

        ConsentRequestParameters params =
                 new ConsentRequestParameters.Builder()
                        .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);
        // The request is asynchronous; on failure only a log is written, so loadForm never runs
        // and this class does not start the ads SDK.
        consentInformation.requestConsentInfoUpdate(
                mActivity,
                params,
                () -> {
                    loadForm();
                },
                requestConsentError -> {
                    Logger.error(TAG,String.format("%s: %s",requestConsentError.getErrorCode(),requestConsentError.getMessage()));
                });
    }
}
