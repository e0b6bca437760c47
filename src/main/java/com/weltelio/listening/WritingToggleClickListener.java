/*
 * Forwards each click to the fragment's toggleWriting, which opens or closes the current
 * sentence's writing area.
 */
package com.weltelio.listening;

import android.view.View;

class WritingToggleClickListener implements View.OnClickListener {

	final SingleSentenceFragment fragment;

	WritingToggleClickListener(SingleSentenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.toggleWriting();
	}

}
