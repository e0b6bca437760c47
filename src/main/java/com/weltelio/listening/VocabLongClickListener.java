/*
 * A long press selects the pressed row's item and enters edit mode.
 */
package com.weltelio.listening;

import android.view.View;

class VocabLongClickListener implements View.OnLongClickListener {

	final VocabActivity activity;

	VocabLongClickListener(VocabActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View arg0) {
		String word = (String) arg0.getTag(R.id.tag2);

		VocabItem t = new VocabItem();
		t.word = word;

		int index = activity.words.indexOf(t);

		if (index > -1) {
			// The item is marked before enterEditMode, so it is already selected when edit mode
			// begins.
			activity.words.get(index).selected = true;
		}

		activity.enterEditMode();

		// true consumes the press, so no click follows it.
		return true;
	}

}
