/*
 * Copies a checkbox's state into the matching item's selected flag.
 */
package com.weltelio.listening;

import android.widget.CompoundButton;

class VocabCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final VocabActivity activity;

	VocabCheckedListener(VocabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean selected) {
		// The word comes from tag2, set by VocabAdapter.
		String word = (String) arg0.getTag(R.id.tag2);

		VocabItem t = new VocabItem();
		t.word = word;

		// indexOf matches on word through VocabItem.equals; when nothing matches (-1), the change
		// is ignored.
		int index = activity.words.indexOf(t);

		if (index > -1) {
			activity.words.get(index).selected = selected;
		}
	}

}
