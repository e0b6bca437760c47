/*
 * Click handler that closes the dictionary panel, then toggles play and pause on the owning
 * fragment.
 */
package com.weltelio.listening;

import android.view.View;

class FullTextButtonListener implements View.OnClickListener {
	final ListeningFragment owner;

	FullTextButtonListener(ListeningFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.hideDictPanel();
		owner.togglePlayPause();
	}
}
