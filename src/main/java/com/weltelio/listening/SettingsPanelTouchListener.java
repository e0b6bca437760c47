/*
 * Consumes every touch on the settings panel, so touches on the panel never reach the cover behind
 * it, whose listener hides the panel.
 */
package com.weltelio.listening;

import android.view.MotionEvent;
import android.view.View;

class SettingsPanelTouchListener implements View.OnTouchListener {

	final SingleSentenceFragment fragment;

	SettingsPanelTouchListener(SingleSentenceFragment f) {
		this.fragment = f;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

}
