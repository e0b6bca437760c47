/*
 * Requests the next page when scrolling comes to rest with the last visible row among the final
 * three positions. For example, with 20 rows, stopping while row 17 or later is visible calls
 * loadMore. Empty lists never trigger it, and loadMore ignores repeat calls while its loading row
 * is present.
 */
package com.weltelio.listening;

import android.widget.AbsListView;

class NetResScrollListener implements AbsListView.OnScrollListener {
	final NetResFragment fragment;
	
	NetResScrollListener(NetResFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
	      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
	      	if (view.getCount() > 0 && view.getLastVisiblePosition() >= (view.getCount() - 3)) {
	    			this.fragment.loadMore();
	    		}
	         break;
	      default:
	      	break;
		}
	}
}
