/*
 * Positive-button handler of the delete dialog: removes the stored offline resource, asks the
 * activity to search "LOCAL" again, then drops the item from the fragment's list and redraws it.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	
	final DeleteClickListener host;
	private final ResourceItem item;
	
	ConfirmDeleteListener(DeleteClickListener host, ResourceItem item) {
		this.host = host;
		this.item = item;
	}
	
	@Override
	 public void onClick(DialogInterface dialog, int which) {
		AppUtil.getInstance().deleteOfflineResource(item, host.host.activity);
		host.host.activity.search("LOCAL");
		int pos = host.host.items.indexOf(item);
		// indexOf gives -1 when the item is no longer listed, and then the list is left as is.
		if (pos > -1) { 
			host.host.items.remove(pos);
			host.host.adapter.notifyDataSetChanged(); 
		}
	}
}
