/*
 * Closes the dictionary panel, then passes the cnToggle check state to the fragment's
 * setAllItemsSelectable.
 */
package com.weltelio.listening;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
	
	final ListeningFragment host;
		
	SwitchClickListener(ListeningFragment host) { 
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.activity.hideDictPanel();
		host.setAllItemsSelectable(host.cnToggle.isChecked());
	}
}
