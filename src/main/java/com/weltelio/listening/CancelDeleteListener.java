/*
 * Negative-button handler for the delete confirmation dialog; it only cancels the dialog and
 * leaves the resource untouched.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

	final DeleteClickListener host;
	
	CancelDeleteListener(DeleteClickListener host) { 
		this.host = host;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
