/*
 * Reloads its fragment's network item list when the refresh control is tapped.
 */
package com.weltelio.listening;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final ResourceFragment fragment;
	
	RefreshClickListener(ResourceFragment rf)
	{
		super();
		fragment = rf;
	}
	
	@Override
	public void onClick(View view) 
	{
		fragment.loadNetList();
	}
}
