/*
 * Applies a changed preference's value as line spacing to the settings activity's second text
 * preference; returning true lets the preference store it.
 */
package com.weltelio.listening;

import android.preference.Preference;

class SecondPrefAltListener implements Preference.OnPreferenceChangeListener
{
    final SettingsActivity activity;

    SecondPrefAltListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object obj) {
        activity.secondTextPreference.applyLineSpacing((String)obj);
        return true;
    }

}
