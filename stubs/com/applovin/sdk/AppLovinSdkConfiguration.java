/* Stand-in for AppLovin MAX (ad services are not rebuilt here): the configuration an initialized SDK reports. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
