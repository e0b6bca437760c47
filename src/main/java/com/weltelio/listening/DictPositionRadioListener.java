/*
 * Saves the chosen dictionary panel position, "TOP" or "BOTTOM", as a string under "DictPosition"
 * in the default shared preferences, matching the checked id against the host's two radio buttons.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

class DictPositionRadioListener implements RadioGroup.OnCheckedChangeListener {

	final ListeningFragment host;

	DictPositionRadioListener(ListeningFragment host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Any other checked id stores an empty string.
		String position = "";
		if (i == host.dictTopButton.getId()) {
			position = "TOP";
		}
		else if (i == host.dictBottomButton.getId()) {
			position = "BOTTOM";
		}
		
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(host.activity);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("DictPosition", position);
		// commit writes synchronously before the callback returns.
		editor.commit();
	}

}
