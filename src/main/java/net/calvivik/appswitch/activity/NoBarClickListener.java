/*
 * Click handler that only logs a "no_bar" settings event. The activity it holds is not used, and
 * returning true marks the click as handled.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class NoBarClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    NoBarClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppSwapApplication.sendEvent("settings", "no_bar", null, 1L);
        return true;
    }
}
