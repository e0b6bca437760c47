/*
 * Orders VocabItems by word in reverse.
 */
package com.weltelio.listening;

import java.util.Comparator;

// 降序排序
class WordDescComparator implements Comparator {

	final VocabActivity activity;

	WordDescComparator(VocabActivity activity) {
		this.activity = activity;
	}

	public int compareWordDescending(VocabItem f1, VocabItem f2) {
		// For "apple" against "banana", compareTo gives 'a'-'b' = -1, so this returns 1.
		return f1.word.compareTo(f2.word) * -1;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareWordDescending((VocabItem) arg0, (VocabItem) arg1);
	}
};
