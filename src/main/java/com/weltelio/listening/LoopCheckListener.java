/*
 * Mirrors the checkbox state into the host fragment's loop flag and saves it under "FTLoop" in the
 * default shared preferences, so the choice survives restarts.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class LoopCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ListeningFragment host;
		
	LoopCheckListener(ListeningFragment host) { 
		this.host = host;
	}	
		
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean flag) {
		host.loop = flag; 

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(host.activity);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("FTLoop", host.loop);
		// commit writes synchronously before the callback returns.
		editor.commit();
	}

}
