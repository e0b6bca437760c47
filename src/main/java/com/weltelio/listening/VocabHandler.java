/*
 * Runs VocabActivity.showWords when message 0 arrives, as sent by VocabInitThread after loadWords.
 * A weak reference keeps the handler from holding the activity alive.
 */
package com.weltelio.listening;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VocabHandler extends Handler {

	WeakReference ref;

	VocabHandler(VocabActivity activity) {
		ref = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		VocabActivity activity = (VocabActivity) ref.get();

		// Messages are dropped once the activity is gone or finishing.
		if (activity != null && !activity.isFinishing()) {
			switch (msg.what) {

			case 0:
				activity.showWords();
				break;
			default:
				break;
			}
		}
	}
}
