// Stand-in for Facebook Audience Network: only what AdsHelper calls. A loaded banner is a green box
// that reads "Audience Network".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import standin.AdAnswer;

public class AdView extends TextView implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdAnswer.later(getContext(), () -> {
            AdAnswer.showPlaceholder(this, "Audience Network", Color.rgb(0x2E, 0x7D, 0x32));
            if (listener != null)
                listener.onAdLoaded(this);
        }, () -> {
            if (listener != null)
                listener.onError(this, AdError.NETWORK_ERROR);
        });
    }

    public void destroy() {
    }
}
