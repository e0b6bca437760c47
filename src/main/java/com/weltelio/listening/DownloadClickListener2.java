/*
 * Decides what a download tap does. The tapped item becomes the fragment's pendingItem, which
 * DownloadConfirmListener2 reads later. A tap on the item already loading, or any tap while
 * another download is pending, only shows a toast. Otherwise the stored counters are read. The
 * load starts at once on Wi-Fi or when Net3GWarn is off; with it on, a dialog asks first.
 */
package com.weltelio.listening;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class DownloadClickListener2 implements View.OnClickListener {

	final ResourceFragment fragment;
	
	DownloadClickListener2(ResourceFragment rf)
	{
		super();
		fragment = rf;
	}
	
	@Override
	public void onClick(View view) 
	{		
		// Set before any check, so pendingItem is replaced even when the tap ends in a toast.
		fragment.pendingItem = (ResourceItem) view.getTag();
		
		ResourceItem current = AppUtil.getInstance().getCurrentItem();
		if (current!=null && current.equals(fragment.pendingItem)) 
		{
			Toast toast = Toast.makeText(view.getContext(),
					fragment.activity.getResources().getString(R.string.downloading),
					Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			if (AppUtil.getInstance().isPending()) 
			{
				Toast toast = Toast.makeText(view.getContext(),
						fragment.activity.getResources().getString(R.string.limitsingledownloadtask),
						Toast.LENGTH_SHORT);
				toast.show();
			} 
			else 
			{
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(fragment.activity);
				// The counters are copied into the fragment so the confirm dialog can apply the
				// same ad rule later.
				fragment.downloadCount = prefs.getInt("DownloadCount", 0);
				fragment.noAdCount = prefs.getInt("NOADCount", 0);
				Log.i(ResourceFragment.TAG, "downloadCount="+fragment.downloadCount+" noadCount="+fragment.noAdCount);

				boolean isWifi = AppUtil.getInstance().isWifi(
						fragment.activity);
				if (isWifi) 
				{
					AppUtil.getInstance().loadItemAsync(fragment.activity, fragment.pendingItem, fragment.callback);					
					// An interstitial ad is requested once DownloadCount is at least 2 and
					// NOADCount is 0. For example, counts 2 and 0 request one, but counts 2 and 1
					// do not.
					if (fragment.downloadCount >=2 && fragment.noAdCount==0) {
						fragment.activity.interstitialAd.loadAd();
					}
				} 
				else 
				{
					// Net3GWarn defaults to true, so the warning shows until the setting is stored
					// as false.
					if (prefs.getBoolean("Net3GWarn", true)) 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
						builder.setMessage(fragment.activity.getResources().getString(R.string.net3gmsg));
						builder.setPositiveButton(
								fragment.activity.getResources().getString(R.string.confirm),
								new DownloadConfirmListener2(this));
						builder.setNegativeButton(
								fragment.activity.getResources().getString(R.string.cancel),
								new DownloadCancelListener2(this));
						AlertDialog alert = builder.create();
						alert.show();
					}
					else 
					{
						AppUtil.getInstance().loadItemAsync(fragment.activity, fragment.pendingItem, fragment.callback);
						if (fragment.downloadCount >=2 && fragment.noAdCount==0) {
							fragment.activity.interstitialAd.loadAd();
						}
					}
				}
			}
		}
	}
}
