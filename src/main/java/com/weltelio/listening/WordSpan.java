/*
 * Underlined clickable span for one word of a played block; a tap passes the word to the
 * fragment's handleEvent.
 */
package com.weltelio.listening;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class WordSpan extends ClickableSpan {
	
	final ListeningFragment host;

	CollectionItem2 word;

	public WordSpan(ListeningFragment fragment, CollectionItem2 word) { 
		host = fragment;
		this.word = word;
	}
	
	@Override
	public void onClick(View v) {
		host.handleEvent(word);
	}
	
	@Override	
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(true); 
	}

}
