package com.weltelio.listening;

import android.view.View;

class WritingToggleClickListener implements View.OnClickListener {

	final SingleSentenceFragment activity;

	WritingToggleClickListener(SingleSentenceFragment activity) {
		this.activity = activity;
	}

	/**
	 * The fragment ignores this unless the current block is a sentence.
	 */
	@Override
	public void onClick(View view) {
		activity.toggleWriting();
	}

}
