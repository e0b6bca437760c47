/*
 * Opens a collection from the local resource list: a tapped row whose item type is "C" starts
 * CollectionActivity with the item and a "LOCAL" parent marker.
 */
package com.weltelio.listening;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {

	final LocalResFragment host;

	CollectionItemClickListener(LocalResFragment host) {
		this.host = host;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {		
		// Invalid positions and items of any other type are ignored.
		if (position != -1) {
			ResourceItem item = (ResourceItem) host.adapter.getItem(position);
			if (item != null) {
				if (item.type.equals("C")) {
					Intent intent = new Intent(v.getContext(), CollectionActivity.class);
					intent.putExtra("COLLECTION_OBJ", item); 
					intent.putExtra("PARENT", "LOCAL");  

					// Started from the fragment with request code 1 so the fragment's
					// onActivityResult gets the reply and can reload.
					host.startActivityForResult(intent, 1);  
				}
			}
		}
	}

}
