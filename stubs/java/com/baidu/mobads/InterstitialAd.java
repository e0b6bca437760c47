// Stand-in for the ad service's interstitial ad (com.baidu.mobads): no ad is ever ready, and
// every load reports onAdFailed to the listener.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdFailed("no ad");
        }
    }
}
