/*
 * Click handler that closes the dictionary panel, then seeks the owning fragment's playback to the
 * next sentence.
 */
package com.weltelio.listening;

import android.view.View;

class FullTextPlayListener implements View.OnClickListener {
	final ListeningFragment owner;

	FullTextPlayListener(ListeningFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.hideDictPanel();
		owner.seekToNextSentence(v);
	}
}
