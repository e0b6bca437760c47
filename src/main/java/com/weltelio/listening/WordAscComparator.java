/*
 * Orders VocabItems by word, using String.compareTo.
 */
package com.weltelio.listening;

import java.util.Comparator;

// 升序排序
class WordAscComparator implements Comparator {

	final VocabActivity activity;

	WordAscComparator(VocabActivity activity) {
		this.activity = activity;
	}

	public int compareWord(VocabItem f1, VocabItem f2) {
		// Compares by UTF-16 code units, so it is case-sensitive: "Zoo" sorts before "apple".
		return f1.word.compareTo(f2.word);
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareWord((VocabItem) arg0, (VocabItem) arg1);
	}
};
