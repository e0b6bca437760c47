/*
 * Serializable record for one lesson entry, either a display block or a per-sentence item, holding
 * text, sentence data and Boolean display flags that stay null until set.
 */
package com.weltelio.listening;

import java.io.Serializable;
import java.util.List;

class LessonBlock implements Serializable {
	public int index;
	public String type;
	public String text;
	public List<CollectionItem> sentences;
	public String question;
	public CollectionItem sentence;
	public Boolean selected;
	public Boolean hidden;
	public Boolean enVisible;
	public Boolean answerVisible;
	public Boolean translationVisible;
	public Boolean played;
	public Boolean highlighted;
	public Boolean expanded;
	public String note;
	public String remark;

	public LessonBlock() {
	}

	/**
	 * Two blocks are equal when their index matches, whatever their other fields hold; null or any
	 * other type gives false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o instanceof LessonBlock) {
			LessonBlock item = (LessonBlock) o;
			flag = this.index == item.index;
		}
		return flag;
	}
}
