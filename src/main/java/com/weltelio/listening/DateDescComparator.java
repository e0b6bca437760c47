/*
 * Orders VocabItems by createdDate, newest first, by negating Date.compareTo; equal dates still
 * give 0.
 */
package com.weltelio.listening;

import java.util.Comparator;

// 降序排列
class DateDescComparator implements Comparator {

	final VocabActivity activity;

	DateDescComparator(VocabActivity activity) {
		this.activity = activity;
	}

	public int compareDateDescending(VocabItem f1, VocabItem f2) {
		return f1.createdDate.compareTo(f2.createdDate) * -1;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareDateDescending((VocabItem) arg0, (VocabItem) arg1);
	}
};
