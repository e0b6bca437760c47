/*
 * Forwards each click to the fragment's toggleEnglish, which flips hidden on the current sentence
 * and redraws its row.
 */
package com.weltelio.listening;

import android.view.View;

class EnglishToggleClickListener implements View.OnClickListener {

	final SingleSentenceFragment fragment;

	EnglishToggleClickListener(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		fragment.toggleEnglish();
	}

}
