/*
 * Turns the line-spacing seek bar into a spacing factor. It shows the factor in the label, stores
 * it on the fragment, redraws the list and saves it as a string under SSLinespace in the default
 * preferences.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class LineSpaceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final SingleSentenceFragment fragment;

	LineSpaceSeekBarListener(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 0 gives 1.0 and each step adds 0.1, so progress 5 gives 1.5, the stored
		// default; loadSettings reverses this when it sets the bar.
		float val = 1 + progress * 0.1f;
		fragment.lineSpaceLabel.setText("行间距: " + String.format("%.1f", val));
		fragment.sentenceLineSpacing = val;
		fragment.adapter.notifyDataSetChanged();

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(fragment.activity);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("SSLinespace",
				String.valueOf(fragment.sentenceLineSpacing));
		editor.commit();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
