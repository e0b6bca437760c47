/*
 * Makes one word range of a sentence tappable, picking its color and its tap action from the
 * span's mode and the range's type; ItemAdapter builds these spans with mode 0 or 1.
 */
package com.weltelio.listening;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ClickableWordSpan extends ClickableSpan {
	final SingleSentenceFragment fragment;
	int mode;
	CollectionItem2 range;

	public ClickableWordSpan(SingleSentenceFragment f, int pmode, CollectionItem2 r) {
		super();
		fragment = f;
		mode = pmode;
		range = r;
	}

	@Override
	public void onClick(View widget) {
		// Mode 0 with type 0 marks the word done; type 1, and every range in mode 1, goes to
		// onWordTapped; any other value does nothing.
		if (mode == 0) {
			if (range.type == 0) {
				fragment.markDone(range);
			} else if (range.type == 1) {
				fragment.onWordTapped(range);
			}
		} else if (mode == 1) {
			fragment.onWordTapped(range);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (mode == 0) {
			if (range.type == 0) {
				ds.setColor(fragment.getResources().getColor(R.color.Gray));
			} else if (range.type == 1) {
				ds.setColor(fragment.getResources().getColor(R.color.Black));
			}
		} else if (mode == 1) {
			ds.setColor(fragment.getResources().getColor(R.color.Black));
		}
	}					
}
