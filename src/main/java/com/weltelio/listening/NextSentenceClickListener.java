/*
 * Moves the selection to the next sentence block after the current one, skipping other block
 * types. Nothing happens without a current sentence or a later sentence.
 */
package com.weltelio.listening;

import android.view.View;

class NextSentenceClickListener implements View.OnClickListener {

	final SingleSentenceFragment fragment;

	NextSentenceClickListener(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		if (fragment.currentSentence != null && fragment.currentSentence.type.equals("sentence")) {
			int n = -1;
			// Scans forward from index + 1, using the current block's index as its position in
			// lesson.items.
			for (int i = fragment.currentSentence.index + 1; i < fragment.lesson.items.size(); i++) {
				LessonBlock b = fragment.lesson.items.get(i);
				if (b.type.equals("sentence")) {
					n = b.index;
					break;
				}
			}
			if (n > -1) {
				fragment.selectSentence(n);
			}
		}
	}

}
