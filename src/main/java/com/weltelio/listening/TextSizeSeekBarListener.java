/*
 * Turns the text-size seek bar into a sentence text size of progress + 10. It shows the size in
 * the label, stores it on the fragment, redraws the list and saves it as a string under SSTextsize
 * in the default preferences.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final SingleSentenceFragment fragment;

	TextSizeSeekBarListener(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 0 gives 10, and progress 10 gives 20, the stored default.
		int size = progress + 10;
		fragment.textSizeLabel.setText("文字大小: " + size);
		fragment.sentenceTextSize = size;
		fragment.adapter.notifyDataSetChanged();

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(fragment.activity);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("SSTextsize", String.valueOf(size));
		editor.commit();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
