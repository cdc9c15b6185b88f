/* Stand-in for AppLovin MAX (ad services are not rebuilt here): why an ad failed (the stand-in never fails). */
package com.applovin.mediation;

public class MaxError {
}
