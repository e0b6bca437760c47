/*
 * Passes messages from worker tasks to ResourceFragment and reads their arguments from the message
 * Bundle. Message 0 delivers the loaded list, 5 a progress string for a resource id, 6 a
 * ResourceItem to start downloading, and 7 a resource id whose progress should be cleared.
 */
package com.weltelio.listening;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

class ResListHandler extends Handler {
	
	WeakReference fragmentRef;
	
	ResListHandler(ResourceFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		
		ResourceFragment fragment = (ResourceFragment) fragmentRef.get();
			
		// The fragment is held weakly and checked for removal or detachment, so a late message
		// never reaches a fragment that is not attached.
		if(fragment == null || fragment.isRemoving() || fragment.isDetached() || !fragment.isAdded()) return;
		Bundle b = msg.getData();

		switch(msg.what) {
		case 0:
			// ResListLoader puts an ArrayList of ResourceItem under "datalist", which is what
			// makes this cast hold.
			fragment.setItems((List<ResourceItem>) b.getSerializable("datalist"));
			break;
		case 5:
			String resid = b.getString("resid");
			String progress = b.getString("progress");
			fragment.updateProgress(resid, progress);
			break;
		case 6:
			ResourceItem item = (ResourceItem) b.getSerializable("ResItem");
			fragment.startDownload(item);
			break;
		case 7:
			fragment.clearProgress(b.getString("resid"));
			break;
		default:
			break;
		}
	}
	
}
