/*
 * Opens WorkerActivity for the pressed row's item, passing its id as "RESID". Request code 10
 * routes the result back to NetResFragment.onActivityResult.
 */
package com.weltelio.listening;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class OpenClickListener implements View.OnClickListener {
	final NetResFragment fragment;
	
	OpenClickListener(NetResFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		ResourceItem item = (ResourceItem)v.getTag();
				
		Context appContext = v.getContext();
		Intent intent = new Intent(appContext, WorkerActivity.class);
		intent.putExtra("RESID", item.id);
		this.fragment.startActivityForResult(intent,10);
	}
}
