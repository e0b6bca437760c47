/*
 * Settings screen built from the preferences XML, with two sample-text rows, prefixed FT and SS,
 * each previewing one text style. onCreate fills each sample's text, typeface, size and spacing
 * from stored values or built-in defaults before the rows are bound. It then attaches a listener,
 * built with this activity, to each of the six list preferences: typeface, size and line spacing
 * for each sample.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

public class SettingsActivity extends SherlockPreferenceActivity {
	
	public static String TAG="SettingsActivity";
	
	SampleTextViewPreference firstTextPreference;
	SampleTextViewPreference secondTextPreference;


	/**
	 * Maps a stored name to a system typeface. Only exact "serif" and "monospace" match; any other
	 * string, including the default "sans", gives SANS_SERIF. A null name throws
	 * NullPointerException.
	 */
	final Typeface parseTypeface(String name) 
	{
			if (name.equals("serif"))
				return Typeface.SERIF;
			else if (name.equals("monospace"))
				return Typeface.MONOSPACE;
			else
				return Typeface.SANS_SERIF;
	}
		
		
	/**
	 * addPreferencesFromResource on a preference activity is deprecated, which is what the
	 * suppression covers.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		addPreferencesFromResource(R.xml.preferences);
		
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Get the textsample preference and set customs
		firstTextPreference = (SampleTextViewPreference) findPreference("FTTextSample");
		// The fields are set directly rather than through the apply methods because the sample
		// TextView does not exist until the row is bound.
		firstTextPreference.sampleText = getResources().getString(R.string.ftsample);
		firstTextPreference.typeface = 
				parseTypeface(sharedPrefs.getString("FTTypeface", "sans"));
		firstTextPreference.textSize = sharedPrefs.getString("FTTextsize", "16");
		firstTextPreference.lineSpacing = sharedPrefs.getString("FTLinespace", "1.0");
        
		secondTextPreference = (SampleTextViewPreference) findPreference("SSTextSample");
		secondTextPreference.sampleText = getResources().getString(R.string.sssample);
		// The second sample has its own defaults: monospace, size 20 and spacing 1.5, against
		// sans, 16 and 1.0 for the first.
		secondTextPreference.typeface = 
				parseTypeface(sharedPrefs.getString("SSTypeface", "monospace"));
		secondTextPreference.textSize = sharedPrefs.getString("SSTextsize", "20");
		secondTextPreference.lineSpacing = sharedPrefs.getString("SSLinespace", "1.5");
		
		// Update the samples when the preferences change
		ListPreference ft = (ListPreference) findPreference("FTTypeface");
	    ft.setOnPreferenceChangeListener(new FirstPrefConvertListener(this));
		
	    ListPreference fts = (ListPreference) findPreference("FTTextsize");
	    fts.setOnPreferenceChangeListener(new FirstPrefListener(this));

	    ListPreference ftl = (ListPreference) findPreference("FTLinespace");
	    ftl.setOnPreferenceChangeListener(new FirstPrefAltListener(this));

	    ListPreference st = (ListPreference) findPreference("SSTypeface");
	    st.setOnPreferenceChangeListener(new SecondPrefConvertListener(this));
	    
	    ListPreference sts = (ListPreference) findPreference("SSTextsize");
	    sts.setOnPreferenceChangeListener(new SecondPrefListener(this));

	    ListPreference stl = (ListPreference) findPreference("SSLinespace");
	    stl.setOnPreferenceChangeListener(new SecondPrefAltListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == android.R.id.home){
			this.finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

}
