/*
 * Stand-in for the User Messaging Platform (the consent service is not rebuilt here): a user who
 * must consent; consent counts as given while IABTCF_SpecialFeaturesOptIns is stored in the default
 * SharedPreferences.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.SharedPreferences;

public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences preferences;
    private PrivacyOptionsRequirementStatus status = PrivacyOptionsRequirementStatus.UNKNOWN;

    ConsentInformation(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Always succeeds; the real update can fail or find options not required.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        UserMessagingPlatform.post(() -> {
            status = PrivacyOptionsRequirementStatus.REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return preferences.contains(UserMessagingPlatform.KEY);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return status;
    }

    public void reset() {
        preferences.edit().remove(UserMessagingPlatform.KEY).apply();
    }
}
