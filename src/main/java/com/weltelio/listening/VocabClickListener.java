/*
 * Handles a tap on a vocabulary row. In edit mode it toggles that item's selection. Otherwise it
 * looks up the meaning once and fades it into the row's meaning text.
 */
package com.weltelio.listening;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

class VocabClickListener implements View.OnClickListener {

	final VocabActivity activity;

	VocabClickListener(VocabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		String word = (String) arg0.getTag(R.id.tag2);

		VocabItem t = new VocabItem();
		t.word = word;

		// In select mode a tap toggles the selection; refreshItem is called even when index
		// is -1.
		if (activity.inEditMode) {
			int index = activity.words.indexOf(t);

			if (index > -1) {
				activity.words.get(index).selected = !activity.words.get(
						index).selected;
			}
			activity.refreshItem(index);
		} else {
			int index = activity.words.indexOf(t);

			if (index > -1) {
				VocabItem item = activity.words.get(index);

				if (item.meaningShown) {
					// A meaning already shown is not looked up again.
					return;
				}

				// arg0 is the whole row, since the adapter sets this listener on the row view, so
				// cn_text is found within it.
				TextView cnText = (TextView) arg0.findViewById(R.id.cn_text);

				item.meaningShown = true;
				item.meaning = AppUtil.getInstance().lookupWord(
						t.word);
				cnText.setText(item.meaning);
				cnText.setVisibility(View.VISIBLE);

				// Fades the meaning in from fully clear to opaque over 600 ms.
				AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(600);
				cnText.setAnimation(anim);
			}
		}
	}
}
