/*
 * Handles a delete button press by asking for confirmation first. The pressed view's tag supplies
 * the ResourceItem, and a dialog built on the fragment's activity offers a confirm button wired to
 * DeleteConfirmListener with that item and a cancel button wired to DeleteCancelListener. Nothing
 * is deleted until confirm is pressed.
 */
package com.weltelio.listening;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
	final NetResFragment fragment;
	
	DeleteClickListener2(NetResFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold the row's ResourceItem, or this cast fails.
		ResourceItem item = (ResourceItem)v.getTag();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
		builder.setMessage(fragment.activity.getResources().getString(R.string.confirmdelete));
		builder.setPositiveButton(fragment.activity.getResources().getString(R.string.confirm), new 
				DeleteConfirmListener(this, item));
		builder.setNegativeButton(
				fragment.activity.getResources().getString(R.string.cancel),
				new DeleteCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
