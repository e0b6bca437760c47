package com.weltelio.listening;

import java.io.Serializable;

/**
 * One word of a sentence, with its start and end offsets in the sentence's text. Serializable so
 * it can travel in a Bundle; equality uses id alone.
 */
class CollectionItem2 implements Serializable {

	public int id;
	public String name;
	public int type;
	public int start;
	public int end;

	public CollectionItem2() {

	}

	public CollectionItem2(int id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;

		if (o instanceof CollectionItem2) {
			CollectionItem2 item = (CollectionItem2) o;

			if (this.id == item.id) {
				result = true;
			}
		}

		return result;
	}
}
