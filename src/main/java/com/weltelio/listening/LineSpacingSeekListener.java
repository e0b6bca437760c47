/*
 * Maps the line-spacing seek bar to a spacing multiplier, shows it with one decimal, applies it to
 * the fragment so ContentAdapter uses it on the next redraw, and saves it under "FTLinespace".
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class LineSpacingSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ListeningFragment host;

	LineSpacingSeekListener(ListeningFragment host) {
		this.host = host;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Each step adds 0.1 to a base of 1.0: progress 5 gives 1.5, shown as "1.5".
		float lineSpacing = (float) 1.0 + 0.1f * progress;
		host.lineSpaceText.setText("行间距: "
				+ String.format("%.1f", lineSpacing));
		host.settingsLinespace = lineSpacing;

		host.adapter.notifyDataSetChanged();

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(host.activity);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// String.valueOf of a float gives its shortest decimal form, not the label's one-decimal
		// format, and readers must parse it back.
		editor.putString("FTLinespace", String.valueOf(host.settingsLinespace));
		editor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
