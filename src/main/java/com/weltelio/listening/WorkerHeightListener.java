/*
 * Each click makes the dictionary panel 10 units taller.
 */
package com.weltelio.listening;

import android.view.View;
import android.widget.RelativeLayout;

class WorkerHeightListener implements View.OnClickListener {

	final WorkerActivity activity;

	WorkerHeightListener(WorkerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		RelativeLayout.LayoutParams nLayoutParams = (RelativeLayout.LayoutParams) activity.dictLayout
				.getLayoutParams();

		// The change is made in place on the existing params object, so nothing is laid out until
		// requestLayout below.
		nLayoutParams.height += 10;

		activity.dictLayout.requestLayout();
	}
}
