/* Stand-in for AppLovin MAX (ad services are not rebuilt here): a loaded ad and its size in dp. */
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAd {
    private final AppLovinSdkUtils.Size size;

    public MaxAd(AppLovinSdkUtils.Size size) {
        this.size = size;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }
}
