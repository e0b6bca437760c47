/*
 * Applies a changed preference's value as text size to the settings activity's first text
 * preference; returning true lets the preference store it.
 */
package com.weltelio.listening;

import android.preference.Preference;

class FirstPrefListener implements Preference.OnPreferenceChangeListener
{
    final SettingsActivity activity;

    FirstPrefListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object obj) {
        activity.firstTextPreference.applyTextSize((String)obj);
        return true;
    }

}
