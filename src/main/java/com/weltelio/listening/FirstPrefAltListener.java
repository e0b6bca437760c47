/*
 * Applies a changed preference's value as line spacing to the settings activity's first text
 * preference; returning true lets the preference store it.
 */
package com.weltelio.listening;

import android.preference.Preference;

class FirstPrefAltListener implements Preference.OnPreferenceChangeListener
{
    final SettingsActivity activity;

    FirstPrefAltListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object obj) {
        activity.firstTextPreference.applyLineSpacing((String)obj);
        return true;
    }

}
