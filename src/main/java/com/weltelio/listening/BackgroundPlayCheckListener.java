/*
 * Mirrors the checkbox state into the host fragment's bgPlay flag and saves it under "FTBGPlay" in
 * the default shared preferences, so the choice survives restarts.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class BackgroundPlayCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ListeningFragment host;
		
	BackgroundPlayCheckListener(ListeningFragment host) { 
		this.host = host;
	}	
		
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean flag) {
		host.bgPlay = flag; 

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(host.activity);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("FTBGPlay", host.bgPlay);
		// commit writes synchronously, so the value is on disk before the callback returns.
		editor.commit();
	}

}
