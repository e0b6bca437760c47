/*
 * Click handler that parses the clicked view's R.id.tag2 tag as a decimal index and asks the
 * owning fragment to mark that item visible.
 */
package com.weltelio.listening;

import android.view.View;

class WordTagClickListener implements View.OnClickListener {
	final ListeningFragment owner;

	WordTagClickListener(ListeningFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag(R.id.tag2);
		int item = Integer.parseInt(tag);
		owner.markItemVisible(item);
	}
}
