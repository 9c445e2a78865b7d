// Stand-in for Google Mobile Ads: only what AdsHelper calls.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
