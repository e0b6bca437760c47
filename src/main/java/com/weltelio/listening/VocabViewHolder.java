/*
 * Caches the four child views of one vocabulary row, so a reused row needs no findViewById.
 */
package com.weltelio.listening;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

class VocabViewHolder {

	final VocabActivity activity;

	TextView wordText, meaningText;
	CheckBox checkBox;
	ImageButton playButton;

	VocabViewHolder(VocabActivity activity) {
		this.activity = activity;
	}
}
