/*
 * Copies the loop check box into the fragment's loopPlay flag and saves it under "SSLoop" in the
 * default shared preferences, which commit writes before it returns.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

//loop
class LoopCheckListener2 implements CompoundButton.OnCheckedChangeListener {
	final SingleSentenceFragment fragment;

	LoopCheckListener2(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.loopPlay = isChecked;
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
		ed.putBoolean("SSLoop", fragment.loopPlay);
		ed.commit();
	}
}
