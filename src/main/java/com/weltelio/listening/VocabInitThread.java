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
			activity.loadWords();
			Message message = activity.dataLoader.obtainMessage();
			message.what = 0;
			activity.dataLoader.sendMessage(message);
		} catch (Exception e) {
			// Failure sends no message 0, so showWords never runs for this load.
			Log.i(VocabActivity.TAG, "VocabActivity init error " + e.getMessage());
		}

	}
}
