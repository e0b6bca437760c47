/*
 * A click hides the dictionary panel of the WorkerActivity.
 */
package com.weltelio.listening;

import android.view.View;

class WorkerStartListener implements View.OnClickListener {

	final WorkerActivity activity;

	WorkerStartListener(WorkerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.hideDictPanel();
	}
}
