/*
 * Holds the fragment weakly so queued messages do not keep it alive; what 1 focuses the write
 * text, 0 updates progress, and messages are dropped once the fragment is collected or being
 * removed.
 */
package com.weltelio.listening;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// handler
class WeakHandler extends Handler {
	WeakReference fragmentRef;
	WeakHandler(SingleSentenceFragment f) { fragmentRef = new WeakReference(f); }

	public void handleMessage(Message msg) {
		SingleSentenceFragment fragment = (SingleSentenceFragment)fragmentRef.get();

		if (fragment != null && fragment.isRemoving()==false)
			switch (msg.what) {
				case 1:
					fragment.focusWriteText();
					break;
				case 0:
					fragment.updateProgress();
					break;
			}
	}
}
