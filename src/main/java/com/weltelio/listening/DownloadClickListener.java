/*
 * Handles a download button press. The pressed item becomes the fragment's selectedItem, and the
 * press is turned away with a short toast if that item is already downloading, if another download
 * is pending, or if there is no network. Otherwise the stored download and no-ad counters are
 * copied into the fragment. The download starts at once on Wi‑Fi or when the "Net3GWarn"
 * preference is off; on other networks with the warning on, a dialog asks first and
 * DownloadConfirmListener starts it. Every start path preloads an interstitial ad after at least
 * two downloads when the no-ad count is zero.
 */
package com.weltelio.listening;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

class DownloadClickListener implements View.OnClickListener {
	final NetResFragment fragment;
	
	DownloadClickListener(NetResFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Stored on the fragment because DownloadConfirmListener reads selectedItem later, after
		// the dialog is answered.
		this.fragment.selectedItem = (ResourceItem)v.getTag();
		
		ResourceItem currItem = AppUtil.getInstance().getCurrentItem();
		if (currItem != null && currItem.equals(this.fragment.selectedItem)) {
			Context context = v.getContext();
			Toast.makeText(
					context, 
					this.fragment.activity.getResources().getString(R.string.downloading), 
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Only one download may run at a time.
		if (AppUtil.getInstance().isPending()) {
			Context context = v.getContext();
			Toast.makeText(
					context, 
					this.fragment.activity.getResources().getString(R.string.limitsingledownloadtask), 
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!AppUtil.getInstance().isNetworkConnected(this.fragment.activity)) {
			Context context = v.getContext();
			Toast.makeText(
					context, 
					this.fragment.activity.getResources().getString(R.string.networkissue), 
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		SharedPreferences preferences = 
				PreferenceManager.getDefaultSharedPreferences(this.fragment.activity);
		
		// The counters are copied to the fragment so DownloadConfirmListener can apply the same ad
		// rule without reading preferences again. For example, DownloadCount 2 with NOADCount 0
		// preloads an ad, while NOADCount 3 suppresses it.
		this.fragment.downloadCount = preferences.getInt("DownloadCount", 0);
		this.fragment.noAdCount = preferences.getInt("NOADCount", 0);
		
		if (AppUtil.getInstance().isWifi(this.fragment.activity)) {
			AppUtil.getInstance().loadItemAsync(this.fragment.activity, this.fragment.selectedItem,
					this.fragment.handler);
			
			if (this.fragment.downloadCount >= 2 && 
					this.fragment.noAdCount == 0) {
				this.fragment.activity.interstitialAd.loadAd();
			}
			return;
		}
		
		// The preference defaults to true, so the warning dialog appears unless the user has
		// turned it off.
		if (!preferences.getBoolean("Net3GWarn",true)) {
			AppUtil.getInstance().loadItemAsync(this.fragment.activity, this.fragment.selectedItem,
					this.fragment.handler);
			
			if (this.fragment.downloadCount >= 2 && 
					this.fragment.noAdCount == 0) {
				this.fragment.activity.interstitialAd.loadAd();
			}
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
			builder.setMessage(this.fragment.activity.getResources().getString(R.string.net3gmsg));
		
			builder.setPositiveButton(this.fragment.activity.getResources().getString(R.string.confirm),
					new DownloadConfirmListener(this));
			builder.setNegativeButton(this.fragment.activity.getResources().getString(R.string.cancel), new
					DownloadCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
