/*
 * Opens a tapped item in WorkerActivity. The item's id goes in as RESID, and the activity is
 * started through the fragment for a result with request code 10.
 */
package com.weltelio.listening;

import android.content.Intent;
import android.view.View;

class OpenResourceClickListener implements View.OnClickListener {

	final ResourceFragment fragment;
	
	OpenResourceClickListener(ResourceFragment rf)
	{
		super();
		fragment = rf;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		ResourceItem item = (ResourceItem) arg0.getTag();
		Intent intent=new Intent(arg0.getContext(),WorkerActivity.class);
		intent.putExtra("RESID", item.id);	
		fragment.startActivityForResult(intent,10);   
	}
}
