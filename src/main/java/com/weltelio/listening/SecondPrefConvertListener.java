/*
 * Turns a changed preference's value into a typeface through the settings activity's parseTypeface
 * and applies it to the second text preference; returning true keeps the change.
 */
package com.weltelio.listening;

import android.preference.Preference;

class SecondPrefConvertListener implements Preference.OnPreferenceChangeListener
{
    final SettingsActivity activity;

    SecondPrefConvertListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object obj) {
        activity.secondTextPreference.applyTypeface(activity.parseTypeface((String)obj));
        return true;
    }

}
