/*
 * Click handler that closes the dictionary panel, then seeks the owning fragment's playback to the
 * previous sentence.
 */
package com.weltelio.listening;

import android.view.View;

class FullTextAddListener implements View.OnClickListener {
	final ListeningFragment owner;

	FullTextAddListener(ListeningFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.hideDictPanel();
		owner.seekToPrevSentence(v);
	}
}
