/*
 * Negative button of the mobile-data warning dialog; it cancels the dialog, so the pending
 * download does not start.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class DownloadCancelListener2 implements DialogInterface.OnClickListener 
{
	final DownloadClickListener2 listener;
	
	DownloadCancelListener2(DownloadClickListener2 dcl)
	{
		super();
		listener = dcl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	}
};
