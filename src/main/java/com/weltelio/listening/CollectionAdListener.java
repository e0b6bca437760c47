/*
 * Handles interstitial ad callbacks for the collection screen. Only a click does anything: it
 * records a value in the app's default shared preferences. The ready, present, dismissed and
 * failed events are ignored.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

class CollectionAdListener implements InterstitialAdListener
{
    final CollectionActivity activity;

    CollectionAdListener(CollectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdReady() {
    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdFailed(String e) {
    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CollectionActivity.appContext);
        SharedPreferences.Editor edit = prefs.edit();
        // Stores 5 under "NOADCount" and writes it with commit, which is synchronous, so the value
        // is on disk before the callback returns.
        edit.putInt("NOADCount", 5);
        edit.commit();
    }
}
