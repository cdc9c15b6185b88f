/* Stand-in for AdMob's global settings (ad services are not rebuilt here): the ads' sound. */
package com.google.android.gms.ads;

public class MobileAds {
    private static float volume = 1;
    private static boolean muted;

    public static void setAppVolume(float appVolume) {
        volume = appVolume;
    }

    public static void setAppMuted(boolean appMuted) {
        muted = appMuted;
    }
}
