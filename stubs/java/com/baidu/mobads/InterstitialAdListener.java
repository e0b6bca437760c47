// Stand-in for the ad service's listener interface (com.baidu.mobads): the callbacks the app's
// listeners implement.
package com.baidu.mobads;

public interface InterstitialAdListener {

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdReady();
}
