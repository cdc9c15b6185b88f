/* Stand-in for AppLovin MAX (ad services are not rebuilt here): the SDK's settings; the placeholder ads make no sound to mute. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setMuted(boolean isMuted) {
    }
}
