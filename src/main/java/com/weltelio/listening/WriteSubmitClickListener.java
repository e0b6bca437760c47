/*
 * Reads the block index stored as a string in the clicked view's tag2 tag and scores that block's
 * answer through submitAnswer.
 */
package com.weltelio.listening;

import android.view.View;

class WriteSubmitClickListener implements View.OnClickListener {

	final SingleSentenceFragment fragment;

	WriteSubmitClickListener(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag(R.id.tag2);
		int index = Integer.parseInt(tag);
		fragment.submitAnswer(index);
	}

}
