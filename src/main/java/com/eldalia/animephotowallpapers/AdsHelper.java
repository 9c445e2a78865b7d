/*
 * Manages banner and interstitial ads across AdMob and Facebook Audience Network, switching to the
 * other network when one fails. The constructor chooses which network loads first and stores the
 * choice in the static PRIORITY_ADMOB. setupAdBanner builds both banner views and their listeners,
 * and showBanner starts the first load, so showBanner must come after setupAdBanner.
 * setupInterstitial builds, wires and preloads both interstitials, and showInterstitial displays
 * whichever is ready, preferring the network named by RunningAdmob. All failover paths share one
 * failure counter per instance, and the lifecycle methods pass resume, pause and destroy on to the
 * ad objects.
 */
package com.eldalia.animephotowallpapers;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.eldalia.util.Utils;

public class AdsHelper {
    private AdView adViewFaceBook;
    private com.google.android.gms.ads.AdView mAdViewAdMob;
    private InterstitialAd mInterstitialAdAdmob;
    private com.facebook.ads.InterstitialAd mInterstitialAdFacebook;
    private Context mContext;
    /**
     * True when the AdMob interstitial is the one most recently loaded, or requested by failover;
     * showInterstitial tries that network first.
     */
    private boolean RunningAdmob = true;
    /**
     * Static, so the choice made by the latest constructor applies to every instance.
     */
    private static boolean PRIORITY_ADMOB = true;
    public static boolean ONLY_FAN = false;
    public static boolean ONLY_ADMOB = true;
    public static boolean PRIORITY_FAN = false;
    /**
     * Shared by banner and interstitial failover. Once it reaches MAXLOAD no further alternate
     * loads start, so each instance retries at most 49 times in total.
     */
    private int COUNT_LOAD_FAILED = 0;
    private final int MAXLOAD = 50;
    /**
     * Set by setOnBackPress; while true, closed interstitials are not reloaded.
     */
    private boolean onBackPress = false;

    public AdsHelper(Context context) {
        this.mContext = context;
        if (!ONLY_FAN) {
            // Under the default flags (ONLY_FAN false, ONLY_ADMOB true, PRIORITY_FAN false) the
            // random pick is overridden below and AdMob always comes first. Otherwise a roll of 4
            // puts Facebook first. ONLY_ADMOB wins over ONLY_FAN, and PRIORITY_FAN wins over both,
            // because they are checked later.
            if (Utils.randInt(1, 4) == 4) {
                PRIORITY_ADMOB = false;
            } else
                PRIORITY_ADMOB = true;
        } else
            PRIORITY_ADMOB = false;
        if (ONLY_ADMOB)
            PRIORITY_ADMOB = true;
        if (PRIORITY_FAN)
            PRIORITY_ADMOB = false;
    }

    public void setupAdBanner(final LinearLayout linearlayout, boolean banner) {
        mAdViewAdMob = new com.google.android.gms.ads.AdView(mContext);
        mAdViewAdMob.setAdSize(AdSize.SMART_BANNER);
        mAdViewAdMob
                .setAdUnitId(banner ? mContext.getString(R.string.banner_main)
                        : mContext.getString(R.string.banner_view));
        // Neither banner view is added to the layout here; a view is added only from a listener,
        // after it loads.
        adViewFaceBook = new AdView(mContext,
                banner ? mContext.getString(R.string.fanmain) : mContext.getString(R.string.fandetail),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // In Facebook-only mode there is no failover: the Facebook banner is added when it loads,
        // errors are ignored, and the AdMob view gets no listener.
        if (ONLY_FAN)
            adViewFaceBook.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    linearlayout.addView(adViewFaceBook);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

            });
        else {
            mAdViewAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    // Removing both views before adding the one that loaded keeps at most one
                    // banner in the layout, and removeView does nothing for a view that is not a
                    // child. The isShown check skips this when the AdMob banner is already
                    // visible.
                    if (!mAdViewAdMob.isShown()) {
                        linearlayout.removeView(mAdViewAdMob);
                        linearlayout.removeView(adViewFaceBook);
                        linearlayout.addView(mAdViewAdMob);
                    }
                }

                public void onAdFailedToLoad(int errorCode) {
                    // On an AdMob failure the Facebook banner takes the slot and loads. If it also
                    // fails, its onError swaps back and reloads AdMob, so the two alternate until
                    // one loads or the shared counter reaches MAXLOAD.
                    COUNT_LOAD_FAILED++;
                    if (COUNT_LOAD_FAILED < MAXLOAD) {
                        linearlayout.removeView(adViewFaceBook);
                        linearlayout.removeView(mAdViewAdMob);
                        linearlayout.addView(adViewFaceBook);
                        adViewFaceBook.loadAd();
                    }
                }
            });
            adViewFaceBook.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (!adViewFaceBook.isShown()) {
                        linearlayout.removeView(adViewFaceBook);
                        linearlayout.removeView(mAdViewAdMob);
                        linearlayout.addView(adViewFaceBook);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    COUNT_LOAD_FAILED++;
                    if (COUNT_LOAD_FAILED < MAXLOAD) {
                        linearlayout.removeView(mAdViewAdMob);
                        linearlayout.removeView(adViewFaceBook);
                        linearlayout.addView(mAdViewAdMob);
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice("4AC28A8B9E84D1582082D6B3337ACDD6")
                                .addTestDevice("F4AB0C4B9836ACD97643F2E85C6EB73F")
                                .build();
                        mAdViewAdMob.loadAd(adRequest);
                    }
                }

            });
        }
    }

    public void showBanner() {
        // Starts only the priority network; the other one loads only through the failover
        // listeners set in setupAdBanner.
        if (PRIORITY_ADMOB) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("4AC28A8B9E84D1582082D6B3337ACDD6")
                    .addTestDevice("F4AB0C4B9836ACD97643F2E85C6EB73F")
                    .build();
            mAdViewAdMob.loadAd(adRequest);
        } else
            adViewFaceBook.loadAd();
    }

    public void setupInterstitial() {
        mInterstitialAdAdmob = new InterstitialAd(mContext);
        mInterstitialAdAdmob
                .setAdUnitId(mContext.getString(R.string.interstitial_ads));
        mInterstitialAdFacebook = new com.facebook.ads.InterstitialAd(mContext,
                mContext.getString(R.string.faninterstitial));
        // In Facebook-only mode only the Facebook interstitial gets a listener. It reloads after
        // each dismissal and does not fall back on errors.
        if (ONLY_FAN) {
            RunningAdmob = false;
            mInterstitialAdFacebook
                    .setAdListener(new com.facebook.ads.InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            if (!onBackPress)
                                mInterstitialAdFacebook.loadAd();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            RunningAdmob = false;
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }
                    });
        } else {
            mInterstitialAdAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    // Each network's onAdLoaded sets RunningAdmob, so showInterstitial prefers
                    // whichever ad finished loading most recently.
                    RunningAdmob = true;
                }

                @Override
                public void onAdClosed() {
                    // After a close, the same network reloads for the next show unless
                    // setOnBackPress was called.
                    if (!onBackPress)
                        mInterstitialAdAdmob.loadAd(new AdRequest.Builder()
                                .addTestDevice("4AC28A8B9E84D1582082D6B3337ACDD6")
                                .addTestDevice("F4AB0C4B9836ACD97643F2E85C6EB73F")
                                .build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    COUNT_LOAD_FAILED++;
                    if (COUNT_LOAD_FAILED < MAXLOAD) {
                        // RunningAdmob is switched before the fallback load so that, while
                        // Facebook loads, showInterstitial checks Facebook first.
                        RunningAdmob = false;
                        mInterstitialAdFacebook.loadAd();
                    }
                }
            });
            mInterstitialAdFacebook.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (!onBackPress)
                        mInterstitialAdFacebook.loadAd();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    RunningAdmob = false;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    COUNT_LOAD_FAILED++;
                    if (COUNT_LOAD_FAILED < MAXLOAD) {
                        RunningAdmob = true;
                        mInterstitialAdAdmob.loadAd(new AdRequest.Builder()
                                .addTestDevice("4AC28A8B9E84D1582082D6B3337ACDD6")
                                .addTestDevice("F4AB0C4B9836ACD97643F2E85C6EB73F")
                                .build());
                    }
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
            });
        }
        // The first preload follows the priority chosen in the constructor; failures then move to
        // the other network through the listeners above.
        if (PRIORITY_ADMOB)
            mInterstitialAdAdmob.loadAd(new AdRequest.Builder()
                    .addTestDevice("4AC28A8B9E84D1582082D6B3337ACDD6")
                    .addTestDevice("F4AB0C4B9836ACD97643F2E85C6EB73F")
                    .build());
        else
            mInterstitialAdFacebook.loadAd();
    }

    /**
     * Shows the ad of the network named by RunningAdmob if it is loaded, otherwise the other
     * network's ad if that one is loaded, and nothing if neither is ready. The null checks cover
     * calls made before setupInterstitial.
     */
    public void showInterstitial() {
        if (RunningAdmob) {
            if (mInterstitialAdAdmob != null) {
                if (mInterstitialAdAdmob.isLoaded())
                    mInterstitialAdAdmob.show();
                else if (mInterstitialAdFacebook != null
                        && mInterstitialAdFacebook.isAdLoaded())
                    mInterstitialAdFacebook.show();
            } else if (mInterstitialAdFacebook != null) {
                if (mInterstitialAdFacebook.isAdLoaded())
                    mInterstitialAdFacebook.show();
                else if (mInterstitialAdAdmob != null
                        && mInterstitialAdAdmob.isLoaded())
                    mInterstitialAdAdmob.show();
            }
        } else {
            if (mInterstitialAdFacebook != null) {
                if (mInterstitialAdFacebook.isAdLoaded())
                    mInterstitialAdFacebook.show();
                else if (mInterstitialAdAdmob != null
                        && mInterstitialAdAdmob.isLoaded())
                    mInterstitialAdAdmob.show();
            } else if (mInterstitialAdAdmob != null) {
                if (mInterstitialAdAdmob.isLoaded())
                    mInterstitialAdAdmob.show();
                else if (mInterstitialAdFacebook != null
                        && mInterstitialAdFacebook.isAdLoaded())
                    mInterstitialAdFacebook.show();
            }
        }
    }

    /**
     * Once set, the close and dismiss listeners stop reloading interstitials; nothing in this
     * class resets it.
     */
    public void setOnBackPress() {
        onBackPress = true;
    }

    public void resume() {
        if (mAdViewAdMob != null)
            mAdViewAdMob.resume();
    }

    public void pause() {
        if (mAdViewAdMob != null)
            mAdViewAdMob.pause();
    }

    /**
     * The null checks let this run even when the setup methods were never called.
     */
    public void destroy() {
        if (mAdViewAdMob != null)
            mAdViewAdMob.destroy();
        if (adViewFaceBook != null)
            adViewFaceBook.destroy();
        if (mInterstitialAdFacebook != null)
            mInterstitialAdFacebook.destroy();
    }
}
