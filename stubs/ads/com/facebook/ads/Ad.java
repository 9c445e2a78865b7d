// Stand-in for Facebook Audience Network: only what AdsHelper calls.
package com.facebook.ads;

public interface Ad {
}
