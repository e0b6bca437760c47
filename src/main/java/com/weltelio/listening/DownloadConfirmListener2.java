/*
 * Positive button of the mobile-data warning. It starts loading the fragment's pendingItem and
 * applies the same ad rule as a direct start, using the counters read when the download was
 * tapped.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class DownloadConfirmListener2 implements DialogInterface.OnClickListener 
{
   final DownloadClickListener2 listener;
	DownloadConfirmListener2(DownloadClickListener2 dcl)
	{
		super();
		listener = dcl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		AppUtil.getInstance().loadItemAsync(listener.fragment.activity, listener.fragment.pendingItem, listener.fragment.callback);
		if (listener.fragment.downloadCount >=2 && listener.fragment.noAdCount==0) {
			listener.fragment.activity.interstitialAd.loadAd();
		}
	}
};
