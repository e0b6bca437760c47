/*
 * Interstitial ad callbacks for MainActivity; only a click has an effect, writing 5 to the
 * "NOADCount" preference. NetResFragment lowers that count by one per finished download and shows
 * or preloads ads only at zero, so one click suppresses ads for the next five downloads.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

// Interstitial Ad
class MainAdListener implements InterstitialAdListener {
	final MainActivity activity;
	
	MainAdListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override 
	public void onAdClick(InterstitialAd ad) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.context);
		SharedPreferences.Editor editor = preferences.edit();
		// Overwrites any remaining count rather than adding to it.
		editor.putInt("NOADCount", 5);
		editor.commit();
	}
	@Override
	public void onAdDismissed() {
	}

	@Override
	public void onAdFailed(String error) {
	}
	@Override
	public void onAdPresent() {
	}
	@Override
	public void onAdReady() {
	}
}
