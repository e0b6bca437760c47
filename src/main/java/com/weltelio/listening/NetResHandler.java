/*
 * Dispatches messages from loader and download threads to a NetResFragment on the thread that
 * created the handler. Codes 0 and 1 carry a "datalist" for showItems or appendItems, 5 carries
 * "resid" and "progress", 6 a finished "ResItem", and 7 a failed "resid". The fragment is held
 * weakly so pending messages do not keep it alive; messages are dropped once it is gone or being
 * removed, and unknown codes are ignored.
 */
package com.weltelio.listening;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

class NetResHandler extends Handler  {
	WeakReference fragmentRef;
	
	NetResHandler(NetResFragment theClass) {
		fragmentRef = new WeakReference(theClass);
	}
	
	@Override
	public void handleMessage(Message msg) {
		NetResFragment f = (NetResFragment)fragmentRef.get();
		if (f == null || f.isRemoving())
			return;
		
		String itemId;
		String progress;
		Bundle b;
		
		switch (msg.what) {
			case 0:
				b = msg.getData();
				f.showItems((List)b.getSerializable("datalist"));
				break;
			case 1:
				b = msg.getData();
				f.appendItems((List)b.getSerializable("datalist"));
				break;
				
			case 5://During download: update download progress message
				b = msg.getData();
				itemId = b.getString("resid");
				progress = b.getString("progress");
				f.updateProgress(itemId, progress);
					
				break;
			case 6:
				b = msg.getData();
				ResourceItem resItem = (ResourceItem)b.getSerializable("ResItem");
				f.onItemDownloaded(resItem);
				
				break;
			case 7://During download, Error occured, clear the display progress
				b = msg.getData();
				itemId = b.getString("resid");
				
				f.clearProgress(itemId);
				break;
		}
	}
}
