/*
 * Handles a delete tap on a local resource row: the ResourceItem is read from the tapped view's
 * tag, and a confirm dialog is shown whose buttons run ConfirmDeleteListener or
 * CancelDeleteListener.
 */
package com.weltelio.listening;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final LocalResFragment host;

	DeleteClickListener(LocalResFragment host) {
		this.host = host;
	}
	
	@Override 
	public void onClick(View v) {
		// The tapped view must carry its ResourceItem as its plain tag.
		final ResourceItem item = (ResourceItem)v.getTag();
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(host.activity);
		dialogBuilder.setMessage("确认要删除吗？");
		dialogBuilder.setPositiveButton("确定", new ConfirmDeleteListener(this, item));
		dialogBuilder.setNegativeButton("取消", new CancelDeleteListener(this));
		AlertDialog alert = dialogBuilder.create();
		alert.show();
	}
}
