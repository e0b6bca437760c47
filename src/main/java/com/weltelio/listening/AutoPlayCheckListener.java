/*
 * Mirrors the checkbox state into the host fragment's autoPlay flag and saves it under
 * "FTAutoPlay" in the default shared preferences, so the choice survives restarts.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class AutoPlayCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ListeningFragment host;
		
	AutoPlayCheckListener(ListeningFragment host) { 
		this.host = host;
	}	
		
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean flag) {
		host.autoPlay = flag; 

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(host.activity);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("FTAutoPlay", host.autoPlay);
		// commit writes synchronously, so the value is on disk before the callback returns.
		editor.commit();
	}

}
