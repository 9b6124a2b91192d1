// Stand-in for the ad SDK's AdRequest (the ad SDK is not served here).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The timeout is ignored here, and build always gives an empty request.
         */
        public Builder setHttpTimeoutMillis(int millis) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
