/*
 * Moves the selection to the nearest earlier sentence block, scanning lesson.items backwards from
 * the current index and skipping other block types. Nothing happens without a current sentence or
 * an earlier match.
 */
package com.weltelio.listening;

import android.view.View;

class PrevSentenceClickListener implements View.OnClickListener {

	final SingleSentenceFragment fragment;

	PrevSentenceClickListener(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		if (fragment.currentSentence != null && fragment.currentSentence.type.equals("sentence")) {
			int p = -1;
			for (int i = fragment.currentSentence.index - 1; i > 0; i--) {
				LessonBlock b = fragment.lesson.items.get(i);
				if (b.type.equals("sentence")) {
					p = b.index;
					break;
				}
			}
			if (p > -1) {
				fragment.selectSentence(p);
			}
		}
	}

}
