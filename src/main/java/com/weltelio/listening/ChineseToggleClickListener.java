/*
 * Forwards each click to the fragment's toggleChinese, which flips enVisible on the current
 * sentence and redraws its row.
 */
package com.weltelio.listening;

import android.view.View;

class ChineseToggleClickListener implements View.OnClickListener {

	final SingleSentenceFragment fragment;

	ChineseToggleClickListener(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		fragment.toggleChinese();
	}

}
