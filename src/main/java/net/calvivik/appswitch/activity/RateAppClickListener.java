/*
 * Click handler that opens the feedback dialog from ThemeUtils for the settings activity, then
 * reports the click as handled.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.settings.ThemeUtils;

final class RateAppClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    RateAppClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ThemeUtils.showFeedbackDialog(activity);
        return true;
    }
}
