// Stand-in for Google Mobile Ads: only what AdsHelper calls. A loaded banner is a blue box that
// reads "AdMob".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import standin.AdAnswer;

public class AdView extends TextView {
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdAnswer.later(getContext(), () -> {
            AdAnswer.showPlaceholder(this, "AdMob", Color.rgb(0x15, 0x65, 0xC0));
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
