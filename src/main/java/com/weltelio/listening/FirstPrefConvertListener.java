/*
 * Turns a changed preference's value into a typeface through the settings activity's parseTypeface
 * and applies it to the first text preference; returning true keeps the change.
 */
package com.weltelio.listening;

import android.preference.Preference;

class FirstPrefConvertListener implements Preference.OnPreferenceChangeListener
{
    final SettingsActivity activity;

    FirstPrefConvertListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object obj) {
        activity.firstTextPreference.applyTypeface(activity.parseTypeface((String)obj));
        return true;
    }

}
