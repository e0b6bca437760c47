/*
 * Polls the fragment's media player every 200 ms while it is non-null, moving the progress bar and
 * posting the formatted position text to playbackCallback, which shows it on the handler's thread.
 */
package com.weltelio.listening;

import android.os.Bundle;
import android.os.Message;

class ProgressUpdateThread extends Thread {

	final ListeningFragment host;

	ProgressUpdateThread(ListeningFragment host) {
		this.host = host;
	}

	@Override
	public void run() {

		 while(host.mediaPlayer != null) {
			
			try {

				// Skipped while the user presses the progress bar, so polling does not fight a
				// drag.
				if (!host.progressBar.isPressed() && host.mediaPlayer.isPlaying()) { 
					host.progressBar.setProgress(host.mediaPlayer.getCurrentPosition());
					Message message = host.playbackCallback.obtainMessage();
					Bundle b = new Bundle();
					b.putString("Result", host.formatTime(host.mediaPlayer.getCurrentPosition()) + "/" + host.durationText);
					message.setData(b);
					message.what = 0;
					host.playbackCallback.sendMessage(message);			
				}

			} catch (Exception e) {	
				// Any exception ends the thread.
				return;
			}

			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

}
