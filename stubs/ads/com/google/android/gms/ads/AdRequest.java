// Stand-in for Google Mobile Ads: only what AdsHelper calls.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's error code for a load that failed for want of a network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
