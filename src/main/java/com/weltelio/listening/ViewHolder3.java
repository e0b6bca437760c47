/*
 * Caches a list row's child views for ItemAdapter; only the fields used by that row's layout type
 * are filled, and the others stay null.
 */
package com.weltelio.listening;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder3 {
	final SingleSentenceFragment fragment;
	ImageView imageView;
	TextView textView;
	TextView answerView;
	LinearLayout rootLayout;
	RelativeLayout extendLayout;
	EditText writeEditText;
	TextView cnTextView;
	Button submitButton;
	TextView scoreView;

	ViewHolder3(SingleSentenceFragment f) {
		fragment = f;
	}
}
