/*
 * Hides the settings panel when its cover layer is touched while shown, and consumes every touch
 * so none reach views beneath.
 */
package com.weltelio.listening;

import android.view.MotionEvent;
import android.view.View;

class SettingsHideTouchListener implements View.OnTouchListener {
	final ListeningFragment fragment;
	
	SettingsHideTouchListener(ListeningFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (fragment.settingLayout.getVisibility() == View.VISIBLE) {
			fragment.hideSettings();
		}
		
		return true;
	}
}
