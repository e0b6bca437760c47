/*
 * Caches a recycled row's text, answer and image views so ContentAdapter need not search the
 * layout again.
 */
package com.weltelio.listening;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final ListeningFragment host;

	ViewHolder(ListeningFragment fragment) {
		host = fragment;
	}

	TextView textView;
	TextView answerView;
	ImageView imageView;
}
