/*
 * Click handler that only logs a "keyboard" settings event. The activity it holds is not used, and
 * returning true marks the click as handled.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class KeyboardClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    KeyboardClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppSwapApplication.sendEvent("settings", "keyboard", null, 1L);
        return true;
    }
}
