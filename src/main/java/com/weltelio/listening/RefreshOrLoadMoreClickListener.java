/*
 * Handles the notice row's button: a "TOP" tag reloads the first page, and any other tag asks for
 * the next page. The tag must be a non-null String.
 */
package com.weltelio.listening;

import android.view.View;

class RefreshOrLoadMoreClickListener implements View.OnClickListener {
	final NetResFragment fragment;
	
	RefreshOrLoadMoreClickListener(NetResFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		String btnTag = (String)v.getTag();
		if (btnTag.equals("TOP")) {
			this.fragment.onRefresh();
		}
		else {
			this.fragment.loadMore();
		}
	}
}
