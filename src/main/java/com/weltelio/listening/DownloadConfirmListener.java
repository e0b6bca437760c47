/*
 * Starts the download after the user accepts the mobile-network warning. It uses the selectedItem,
 * handler and counters that DownloadClickListener left on the fragment, and applies the same rule:
 * preload an ad after two or more downloads when the no-ad count is zero.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	final DownloadClickListener owner;
	
	DownloadConfirmListener(DownloadClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtil.getInstance().loadItemAsync(
				this.owner.fragment.activity, this.owner.fragment.selectedItem,
				this.owner.fragment.handler);
		
		if (this.owner.fragment.downloadCount >= 2 && 
				this.owner.fragment.noAdCount== 0) {
			this.owner.fragment.activity.interstitialAd.loadAd();
		}
	}
}
