/*
 * Closes the dictionary panel, then passes the enToggle check state to the fragment's
 * setAllItemsEnglish.
 */
package com.weltelio.listening;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final ListeningFragment host;
		
	ToggleClickListener(ListeningFragment host) { 
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		host.activity.hideDictPanel();
		host.setAllItemsEnglish(host.enToggle.isChecked());
	}
}
