/*
 * One vocabulary-list entry: a word, its meaning, its creation date and UI state for selection and
 * meaning display.
 */
package com.weltelio.listening;

import java.util.Date;

class VocabItem {

	public String word;
	public String meaning;
	public Date createdDate;
	/**
	 * A Boolean wrapper, so it stays null until assigned.
	 */
	public Boolean selected;
	public boolean meaningShown;

	public VocabItem() {

	}

	public VocabItem(String word, String meaning) {
		this.word = word;
		this.meaning = meaning;
	}

	/**
	 * Equality depends only on word; the listeners depend on this, since they search the list with
	 * a probe holding only word.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;

		if (o instanceof VocabItem) {
			VocabItem i = (VocabItem) o;

			if (word == i.word) {
				result = true;
			}
		}

		return result;
	}
}
