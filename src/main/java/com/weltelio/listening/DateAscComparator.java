/*
 * Orders VocabItems by createdDate, oldest first, using Date.compareTo; a null date throws.
 */
package com.weltelio.listening;

import java.util.Comparator;

// 日期升序排列
class DateAscComparator implements Comparator {

	final VocabActivity activity;

	DateAscComparator(VocabActivity activity) {
		this.activity = activity;
	}

	public int compareDate(VocabItem f1, VocabItem f2) {
		return f1.createdDate.compareTo(f2.createdDate);
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareDate((VocabItem) arg0, (VocabItem) arg1);
	}
};
