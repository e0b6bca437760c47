/*
 * Copies the dictionary assets on a worker thread, then sends message 0 to the welcome handler,
 * which opens the main screen.
 */
package com.weltelio.listening;

import android.util.Log;

class InitRunnable implements Runnable {

	final WelcomeActivity activity;

	InitRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long startMill = System.currentTimeMillis();

		try {
			// 复制文件
			AppUtil.getInstance().copyDictAssets(
					activity.getResources(), activity.getAssets());
		} catch (Exception e) {
			// A failed copy is only logged; the message below is still sent, so startup continues.
			Log.e(WelcomeActivity.TAG, "init exception: " + e.getMessage());
		}

		long period = System.currentTimeMillis() - startMill;
		// Pads the splash to at least one second: a 300 ms copy sleeps 700 ms, and a copy of 1000
		// ms or more does not sleep.
		if (period < 1000) {
			try {
				Thread.sleep(1000 - period);
			} catch (InterruptedException e) {
			}
		}

		// Sent even when the sleep is interrupted.
		activity.handler.sendEmptyMessage(0);
	}
}
