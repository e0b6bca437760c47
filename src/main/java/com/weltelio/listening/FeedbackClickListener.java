package com.weltelio.listening;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class FeedbackClickListener implements View.OnClickListener {
	final FeedbackActivity activity;
	
	FeedbackClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String email = this.activity.emailInput.getText().toString().trim();
		String txt = this.activity.contentInput.getText().toString().trim();
		if(!email.equals("") && !txt.equals("")) {
			if(!AppDataManager.getInstance().isNetworkConnected((Context) FeedbackActivity.context)) {
				Toast.makeText(FeedbackActivity.context, R.string.networkissue, Toast.LENGTH_SHORT).show();
				return;
			}						
			
			this.activity.progressDialog = ProgressDialog.show(FeedbackActivity.context, "Submitting feedback...", "Please wait", true, false);
			FeedbackSubmitTask submitTask = new FeedbackSubmitTask(activity, email, txt);
			new Thread(submitTask).start();
		}
	}
}
