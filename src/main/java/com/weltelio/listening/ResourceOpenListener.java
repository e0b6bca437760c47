/*
 * Opens a local resource: reads the ResourceItem from the tapped view's tag and starts
 * WorkerActivity with its id as "RESID", for request code 10 answered to the fragment.
 */
package com.weltelio.listening;

import android.content.Intent;
import android.view.View;

class ResourceOpenListener implements View.OnClickListener {

	final LocalResFragment host;
	
	ResourceOpenListener(LocalResFragment host) {
		this.host = host;
	}
	
	@Override 
	public void onClick(View v) {
		ResourceItem item = (ResourceItem)v.getTag();
		
		Intent intent = new Intent(v.getContext(), WorkerActivity.class);
		intent.putExtra("RESID", item.id);

		host.startActivityForResult(intent, 10);  
	}

}
