// Stand-in for Facebook Audience Network: only what AdsHelper calls.
package com.facebook.ads;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError();
}
