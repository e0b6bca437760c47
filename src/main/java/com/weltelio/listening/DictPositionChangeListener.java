/*
 * Saves which dictionary position radio button is checked as "TOP" or "BOTTOM" under
 * "DictPosition"; any other id, such as -1 when the group is cleared, saves an empty string.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

//dict
class DictPositionChangeListener implements RadioGroup.OnCheckedChangeListener {
	final SingleSentenceFragment fragment;

	DictPositionChangeListener(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String item = "";
		if (checkedId==fragment.dictTopRadioButton.getId()) {
			item = "TOP";
		} else if (checkedId==fragment.dictBottomRadioButton.getId()) {
			item = "BOTTOM";
		} 		
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
		ed.putString("DictPosition", item);
		ed.commit();
	}
}
