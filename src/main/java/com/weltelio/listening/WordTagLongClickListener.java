/*
 * Long-click handler that parses the view's R.id.tag2 tag as an index, stores it as the fragment's
 * selectedIndex, selects that item and consumes the event by returning true.
 */
package com.weltelio.listening;

import android.view.View;

class WordTagLongClickListener implements View.OnLongClickListener {
	final ListeningFragment owner;

	WordTagLongClickListener(ListeningFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		String tag = (String) v.getTag(R.id.tag2);
		owner.selectedIndex = Integer.parseInt(tag);
		owner.selectItem(owner.selectedIndex);
		return true;
	}
}
