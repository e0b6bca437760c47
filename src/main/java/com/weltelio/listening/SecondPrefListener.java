/*
 * Applies a changed preference's value as text size to the settings activity's second text
 * preference; returning true lets the preference store it.
 */
package com.weltelio.listening;

import android.preference.Preference;

class SecondPrefListener implements Preference.OnPreferenceChangeListener
{
    final SettingsActivity activity;

    SecondPrefListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object obj) {
        activity.secondTextPreference.applyTextSize((String)obj);
        return true;
    }

}
