/*
 * Turns the font-size seek bar into a text size, shows it in the label, applies it to the
 * fragment, redraws the lesson rows, then saves it as a string under "FTTextsize".
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ListeningFragment host;

	FontSizeSeekListener(ListeningFragment host) {
		this.host = host;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is an offset from 10: progress 0 gives size 10 and progress 8 gives 18.
		int fontSize = 10 + progress;
		host.textSizeText.setText("文字大小: " + fontSize);
		host.settingsTextsize = fontSize;

		host.adapter.notifyDataSetChanged();

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(host.activity);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Stored as text, so readers must parse it back to a number.
		editor.putString("FTTextsize", String.valueOf(fontSize));
		editor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {	}

}
