/*
 * When the media player reaches the end of the track, hands control to the fragment's
 * resetPlayback.
 */
package com.weltelio.listening;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final ListeningFragment host;
		
	PlaybackCompletionListener(ListeningFragment host) { 
		this.host = host;
	}
		
	@Override
	public void onCompletion(MediaPlayer player) {		
		host.resetPlayback();
	}
}
