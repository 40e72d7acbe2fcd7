/*
 * Handles a click on the quick-access preference by logging a "quick_access" event and opening
 * QuickAccessActivity.
 */
package net.calvivik.appswitch.activity;

import android.content.Intent;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class QuickAccessOpenClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    QuickAccessOpenClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppSwapApplication.sendEvent("settings", "quick_access", null, 1L);
        Intent intent = new Intent(activity, QuickAccessActivity.class);
        activity.startActivity(intent);
        return true;
    }
}
