/*
 * Passes messages to a CollectionActivity without keeping it alive, through a weak reference. Only
 * message 1 is handled: its "datalist" Serializable becomes the list given to onCollectionFetched.
 * Messages are dropped once the activity is collected or finishing.
 */
package com.weltelio.listening;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

class CollectionHandler extends Handler {

	WeakReference ref;

	CollectionHandler(CollectionActivity activity) {
		ref = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		CollectionActivity activity = (CollectionActivity) ref.get();

		if (activity != null && !activity.isFinishing()) {
			Bundle msgData = msg.getData();
			switch (msg.what) {

			case 1:
				activity.onCollectionFetched((List) msgData
						.getSerializable("datalist"));
				break;
			default:
				break;
			}
		}
	}
}
