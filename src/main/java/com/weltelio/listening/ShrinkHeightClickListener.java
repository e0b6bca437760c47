/*
 * Each tap lowers the dictionary panel's layout height by 10 pixels and requests a new layout. The
 * panel must use RelativeLayout parameters, or the cast throws.
 */
package com.weltelio.listening;

import android.view.View;
import android.widget.RelativeLayout;

class ShrinkHeightClickListener implements View.OnClickListener
{
    final WorkerActivity activity;

	ShrinkHeightClickListener(WorkerActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) activity.dictLayout.getLayoutParams();			
		params.height = params.height - 10;
		activity.dictLayout.requestLayout();
	}
}
