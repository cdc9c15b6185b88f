/* Stand-in for AppLovin MAX (ad services are not rebuilt here): the reward a watched video gives. */
package com.applovin.mediation;

public class MaxReward {
}
