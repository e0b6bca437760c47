/*
 * Ignores the tapped view and toggles playback of the fragment's current block, but only when one
 * exists and its type is "sentence".
 */
package com.weltelio.listening;

import android.view.View;

class SentenceClickListener2 implements View.OnClickListener {

	final SingleSentenceFragment fragment;

	SentenceClickListener2(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		if (fragment.currentSentence != null && fragment.currentSentence.type.equals("sentence"))
			fragment.togglePlayback(fragment.currentSentence.index);
	}
}
