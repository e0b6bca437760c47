/*
 * Delivers ProgressUpdateThread messages to the fragment on the handler's thread, where what 0
 * carries play-time text under "Result". The fragment is held only weakly, so the handler does not
 * keep it alive.
 */
package com.weltelio.listening;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ResultHandler extends Handler {

	WeakReference ref;
	
	ResultHandler(ListeningFragment host) {
		ref = new WeakReference(host);
	}	
	
	@Override
	public void handleMessage(Message msg) {
		ListeningFragment host = (ListeningFragment)ref.get();
		// Messages are dropped once the fragment is gone or being removed.
		if (host != null && !host.isRemoving()) {
			Bundle bundle = msg.getData();			
			switch (msg.what) {
			case 0:
				host.showPlayTime(bundle.getString("Result"));
				break;
			}
		}
	}
			
}
