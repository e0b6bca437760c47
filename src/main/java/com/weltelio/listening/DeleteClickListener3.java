/*
 * Handles a delete tap on a list row by showing a confirmation dialog. The item comes from the
 * tapped view's tag. The confirm button passes that item to DeleteConfirmListener2, and the cancel
 * button closes the dialog.
 */
package com.weltelio.listening;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener3 implements View.OnClickListener 
{
    final ResourceFragment fragment;

	DeleteClickListener3(ResourceFragment rf)
	{
		super();
		fragment = rf;
	} 
	
	@Override
	public void onClick(View view) 
	{
		// The view's tag must be a ResourceItem; any other tag throws ClassCastException.
		ResourceItem item = (ResourceItem) view.getTag();
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
		builder.setMessage(fragment.activity.getResources().getString(R.string.confirmdelete));
		builder.setPositiveButton(fragment.activity.getResources().getString(R.string.confirm),
				new DeleteConfirmListener2(this,item));
		builder.setNegativeButton(fragment.activity.getResources().getString(R.string.cancel),
				new DeleteCancelListener2(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
