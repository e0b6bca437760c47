/*
 * Clickable span for one sentence of a hidden sentence block. A tap on an unselected sentence
 * marks it selected, tells the fragment with the view id and redraws; every tap then seeks
 * playback to that sentence. Selected spans draw white text on sky blue.
 */
package com.weltelio.listening;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class SentenceSpan extends ClickableSpan {
	
	final ListeningFragment host;

	CollectionItem sentence;
	public boolean selected;

	public SentenceSpan(ListeningFragment fragment, CollectionItem sentence, boolean selected) {
		host = fragment;
		this.sentence = sentence;
		this.selected = selected;
	}

	@Override
	public void onClick(View v) {
		if (!selected) {
			selected = true;
	        host.selectSentence(sentence, v.getId());
	        v.invalidate();
		}
		host.seekToSentence(sentence);
	}

	@Override	
	public void updateDrawState(TextPaint ds) {
		if (selected) {
			ds.bgColor = host.getResources().getColor(R.color.SkyBlue);
			ds.setARGB(255, 255, 255, 255);
		} else {
			ds.bgColor = host.getResources().getColor(android.R.color.transparent);
		}	
	}

}
