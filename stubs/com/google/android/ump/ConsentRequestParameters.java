/* Stand-in for the User Messaging Platform (the consent service is not rebuilt here): request parameters, none kept. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
