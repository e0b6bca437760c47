/*
 * Sets the fragment's sentence typeface from the checked radio button and saves its name under
 * "SSTypeface". notifyDataSetChanged then rebinds the list so expanded sentence rows pick up the
 * new face.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

class TypefaceChangeListener implements RadioGroup.OnCheckedChangeListener {
	final SingleSentenceFragment fragment;

	TypefaceChangeListener(SingleSentenceFragment f) {
		fragment = f;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unmatched id keeps the current typeface but still refreshes the list and saves an
		// empty name.
		String item = "";
		if (checkedId==fragment.sansRadioButton.getId()) {
			fragment.sentenceTypeface = AppUtil.getInstance().getTypeface("sans");
			item = "sans";
		} else if (checkedId==fragment.serifRadioButton.getId()) {
			fragment.sentenceTypeface = AppUtil.getInstance().getTypeface("serif");
			item = "serif";
		} else if (checkedId==fragment.monoRadioButton.getId()) {
			fragment.sentenceTypeface = AppUtil.getInstance().getTypeface("monospace");
			item = "monospace";
		}

		fragment.adapter.notifyDataSetChanged();

		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
		ed.putString("SSTypeface", item);
		ed.commit();
	}
}
