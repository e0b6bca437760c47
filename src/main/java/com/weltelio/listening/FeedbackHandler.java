/*
 * Takes the result message from FeedbackSubmitTask, dismisses the progress dialog and passes the
 * outcome to the activity: what 0 means sent, 1 means failed, and any other value is ignored.
 */
package com.weltelio.listening;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FeedbackHandler extends Handler {
	WeakReference activityRef;
	
	FeedbackHandler(FeedbackActivity activity) {
		this.activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		FeedbackActivity activity = (FeedbackActivity) activityRef.get();
		// The activity is held weakly, so a pending message does not keep a closed activity alive;
		// a cleared or finishing activity turns the message into a no-op.
		if(activity == null || activity.isFinishing()) return;
		activity.progressDialog.dismiss();
		
		switch(msg.what) {
		case 0:
			activity.onFeedbackSent();
			break;
		case 1:
			activity.onFeedbackFailed();
			break;
		default:
			break;
		}
	}
};
