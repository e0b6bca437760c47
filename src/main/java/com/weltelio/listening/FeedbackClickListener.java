/*
 * Handles the submit click on FeedbackActivity. It reads and trims the email and content fields
 * and does nothing if either is empty. With no network it shows a toast and stops; otherwise it
 * opens a progress dialog the user cannot cancel and runs FeedbackSubmitTask on a new thread.
 */
package com.weltelio.listening;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

class FeedbackClickListener implements View.OnClickListener {
	final FeedbackActivity activity;
	
	FeedbackClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String email = this.activity.emailField.getText().toString().trim();
		String txt = this.activity.contentField.getText().toString().trim();
		if(!email.equals("") && !txt.equals("")) {
			if(!AppUtil.getInstance().isNetworkConnected(FeedbackActivity.appContext)) {
				Toast.makeText(FeedbackActivity.appContext, R.string.networkissue, Toast.LENGTH_SHORT).show();
				return;
			}						
			
			// The dialog is stored on the activity so that FeedbackHandler can dismiss it when the
			// task reports back.
			this.activity.progressDialog = ProgressDialog.show(FeedbackActivity.appContext, "Submitting feedback...", "Please wait", true, false);
			FeedbackSubmitTask submitTask = new FeedbackSubmitTask(activity, email, txt);
			new Thread(submitTask).start();
		}
	}
}
