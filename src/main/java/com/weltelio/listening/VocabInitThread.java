package com.weltelio.listening;

import android.os.Message;
import android.util.Log;

class VocabInitThread extends Thread {

	final VocabActivity activity;

	VocabInitThread(VocabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.loadVocab();
			Message message = activity.handler.obtainMessage();
			message.what = 0;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			// Failure sends no message 0, so showVocab never runs for this load.
			Log.i(VocabActivity.TAG, "VocabActivity init error " + e.getMessage());
		}

	}
}
