/* Stand-in for AppLovin MAX (ad services are not rebuilt here): the SDK's settings, sound only. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean muted;

    public void setMuted(boolean isMuted) {
        muted = isMuted;
    }
}
