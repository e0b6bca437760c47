/*
 * Touch handler for the cover behind the settings panel. Any touch hides the panel if it is shown,
 * and the touch is always consumed so it never reaches the views below.
 */
package com.weltelio.listening;

import android.view.MotionEvent;
import android.view.View;

class SettingsCoverTouchListener implements View.OnTouchListener {

	final SingleSentenceFragment fragment;

	SettingsCoverTouchListener(SingleSentenceFragment f) {
		this.fragment = f;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (fragment.settingLayout.getVisibility() == View.VISIBLE) {
			fragment.hideSettings();
		}
		return true;
	}

}
