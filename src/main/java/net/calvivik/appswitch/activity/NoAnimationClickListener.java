/*
 * Click handler that only logs a "no_animation" settings event. The activity it holds is not used,
 * and returning true marks the click as handled.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class NoAnimationClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    NoAnimationClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppSwapApplication.sendEvent("settings", "no_animation", null, 1L);
        return true;
    }
}
