/* Stand-in for AdMob's global settings (ad services are not rebuilt here): the placeholder ads make no sound to set. */
package com.google.android.gms.ads;

public class MobileAds {
    public static void setAppVolume(float appVolume) {
    }

    public static void setAppMuted(boolean appMuted) {
    }
}
