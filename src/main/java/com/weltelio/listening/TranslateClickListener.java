/*
 * Starts an online translation of the typed word. With no network a toast is shown. Otherwise the
 * result view shows Loading... and is made visible. NetTranslateThread then runs on a new thread
 * and later posts the text back through the activity's handler.
 */
package com.weltelio.listening;

import android.view.View;
import android.widget.Toast;

class TranslateClickListener implements View.OnClickListener
{
    final WorkerActivity activity;

	TranslateClickListener(WorkerActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		
		String word = activity.wordEditText.getText().toString().trim();
		if (word==null || word.equals(""))
			return;
		boolean isNet = AppUtil.getInstance().isNetworkConnected(
				WorkerActivity.sInstance);
		if (!isNet) {
			Toast toast = Toast.makeText(WorkerActivity.sInstance,
					R.string.networkissue, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			activity.moreTranTextView
					.setText("Loading...");
			if(activity.moreTranTextView.getVisibility()!=View.VISIBLE)
				activity.moreTranTextView.setVisibility(View.VISIBLE);
			NetTranslateThread nt = new NetTranslateThread(activity, word);
			Thread t = new Thread(nt);
			t.start();
		}
	}
}
