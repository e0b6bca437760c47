/*
 * Seeks playback only when the user releases the seek bar, not while dragging, then updates the
 * play-time label with the new position and the duration text.
 */
package com.weltelio.listening;

import android.widget.SeekBar;

class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ListeningFragment host;
		
	PlaybackSeekListener(ListeningFragment host) { 
		this.host = host;
	}	
		
	@Override 
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Does nothing when no player exists.
		if (host.mediaPlayer != null) {
			host.mediaPlayer.seekTo(seekBar.getProgress());
			host.playTimeText.setText(host.formatTime(host.mediaPlayer.getCurrentPosition()) + "/" + host.durationText);
		}
	}
}
