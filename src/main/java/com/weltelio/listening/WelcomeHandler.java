/*
 * Leaves the splash screen when message 0 arrives from InitRunnable. A weak reference keeps the
 * activity collectable.
 */
package com.weltelio.listening;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WelcomeHandler extends Handler {

	WeakReference ref;

	WelcomeHandler(WelcomeActivity activity) {
		ref = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		WelcomeActivity activity = (WelcomeActivity) ref.get();

		// Messages are ignored once the activity is gone or finishing.
		if (activity != null && !activity.isFinishing()) {
			switch (msg.what) {

			// open the main screen
			case 0:
				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				// CLEAR_TOP removes any activities above an existing MainActivity in the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);

				// Finishing the welcome activity keeps Back from returning to the splash.
				activity.finish();
				break;
				
			default:
				break;
			}
		}
	}
}
