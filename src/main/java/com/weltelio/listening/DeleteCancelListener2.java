/*
 * Negative button of the delete confirmation dialog; pressing it only cancels the dialog and
 * deletes nothing.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class DeleteCancelListener2 implements DialogInterface.OnClickListener 
{
    final DeleteClickListener3 listener;

	DeleteCancelListener2(DeleteClickListener3 dcl)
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
