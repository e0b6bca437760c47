/*
 * Dialog button handler that cancels the delete confirmation dialog, closing it without deleting
 * anything.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	final DeleteClickListener2 owner;
	
	DeleteCancelListener(DeleteClickListener2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
