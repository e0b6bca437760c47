/*
 * Applies the chosen radio button's typeface, sans, serif or monospace, to the fragment, redraws
 * the lesson rows so ContentAdapter uses it, and saves its name under "FTTypeface".
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

class TypefaceRadioListener implements RadioGroup.OnCheckedChangeListener {

	final ListeningFragment host;

	TypefaceRadioListener(ListeningFragment host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// An unrecognised id keeps the current typeface and stores an empty name.
		String typefaceName = "";
		if (i == host.sansButton.getId()) {
			host.typeface = AppUtil.getInstance().getTypeface("sans");
			typefaceName = "sans";
		}
		else if (i == host.serifButton.getId()) {
			host.typeface = AppUtil.getInstance().getTypeface("serif");
			typefaceName = "serif";
		}
		else if (i == host.monoButton.getId()) {
			host.typeface = AppUtil.getInstance().getTypeface("monospace");
			typefaceName = "monospace";
		}
		
		// getView reads host.typeface, so the redraw applies the new face to every visible row.
		host.adapter.notifyDataSetChanged();

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(host.activity);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("FTTypeface", typefaceName);
		editor.commit();
	}

}
