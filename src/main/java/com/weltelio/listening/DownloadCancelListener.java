/*
 * Dialog button handler that cancels the mobile-network download warning, so no download is
 * started.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {

	final DownloadClickListener owner;
	
	DownloadCancelListener(DownloadClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
