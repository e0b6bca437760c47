/*
 * Plays the word stored in the play button's tag2.
 */
package com.weltelio.listening;

import android.view.View;

class VocabPlayListener implements View.OnClickListener {

	final VocabActivity activity;

	VocabPlayListener(VocabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		String word = (String) arg0.getTag(R.id.tag2);

		// A null or empty tag plays nothing.
		if (word != null && !word.equals("")) {
			AppUtil.getInstance().playWord(
					word);
		}
	}

}
