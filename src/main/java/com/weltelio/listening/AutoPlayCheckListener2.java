/*
 * Copies the autoplay check box into the fragment's autoPlay flag and saves it under "SSAutoPlay"
 * in the default shared preferences, so the choice applies at once and persists.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

//autoplay
class AutoPlayCheckListener2 implements CompoundButton.OnCheckedChangeListener {
	final SingleSentenceFragment fragment;

	AutoPlayCheckListener2(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.autoPlay = isChecked;
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
		ed.putBoolean("SSAutoPlay", fragment.autoPlay);
		ed.commit();
	}
}
