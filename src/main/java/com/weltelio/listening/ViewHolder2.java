/*
 * Caches a row's child views so CollectionListAdapter can bind recycled rows without lookups. The
 * button and indicator fields stay null for the row type that lacks them.
 */
package com.weltelio.listening;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
	ImageView  picture;
	TextView   title;
	TextView   stat;
	TextView   desc;
	Button     btnOpen;
	Button     btnDel;
	TextView   collectionIndicator;
	
	final LocalResFragment fragment;
	
	ViewHolder2(LocalResFragment fragment) {
		this.fragment = fragment;
	}
}
