/*
 * Holds the child views of one list row so that ResAdapter can rebind a reused row without looking
 * them up again; each row layout fills only its own group of fields and leaves the rest null.
 */
package com.weltelio.listening;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ResViewHolder {
	final ResourceFragment fragment;
	//resource
	ImageView pic;
	TextView title;
	TextView stat;
	TextView desc;
	Button downButton;
	Button openButton;
	Button deleteButton;
	//waiting
	ProgressBar progressBar;
	//no network
	Button retryButton;
	
	ResViewHolder(ResourceFragment func) {
		super();
		fragment = func;
	}
	
}
