/*
 * Performs the deletion once the user confirms. It asks AppUtil to delete the item's offline
 * resource, marks the matching entry in the fragment's list as not downloaded, and redraws that
 * row if it is on screen.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final ResourceItem item;
	
	final DeleteClickListener2 owner;
	
	DeleteConfirmListener(DeleteClickListener2 owner, ResourceItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtil.getInstance().deleteOfflineResource(this.item, owner.fragment.activity);
		
		// The fragment's own entry is fetched through indexOf, so the flag changes on the object
		// the adapter displays, not only on the captured copy.
		int position = owner.fragment.items.indexOf(this.item);
		ResourceItem resItem = (ResourceItem)owner.fragment.items.get(position);
		resItem.downloaded = false;
		// The row position is found by matching the item's hashCode against the adapter's item
		// ids.
		owner.fragment.refreshItemView(owner.fragment.findPositionByItemId(resItem.hashCode()));
	}
}
