/*
 * Returning true from onTouch marks each event handled, so the attached view's own touch handling
 * does not run.
 */
package com.weltelio.listening;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

	final ListeningFragment host;
		
	TouchConsumeListener(ListeningFragment host) { 
		this.host = host;
	}	
		
	// Swallows every touch event.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
