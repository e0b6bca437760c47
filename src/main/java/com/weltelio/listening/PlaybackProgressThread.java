/*
 * Background poller that posts a what-0 message to the fragment's progressHandler every 200 ms
 * while the player is playing. It stops once mediaPlayer is null or a player call throws.
 */
package com.weltelio.listening;

import android.os.Message;

class PlaybackProgressThread extends Thread {

	final SingleSentenceFragment fragment;

	PlaybackProgressThread(SingleSentenceFragment f) {
		this.fragment = f;
	}

	@Override
	public void run() {
		while (fragment.mediaPlayer != null) {
			try {
				if (this.fragment.mediaPlayer.isPlaying()) {
					Message message = this.fragment.progressHandler
							.obtainMessage();
					message.what = 0;
					this.fragment.progressHandler.sendMessage(message);
				}
			} catch (Exception ex) {
				break;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
