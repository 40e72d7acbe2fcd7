/*
 * Handles a click on the notification preference. It logs an event, has the application reload its
 * preferences, and then restarts the swipe service.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class PersistentNotificationClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    PersistentNotificationClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppSwapApplication.sendEvent("settings", "persistant_notification", null, 1L);
        // The reload runs first, so restartSwipeService is called after the application has reread
        // its preferences.
        AppSwapApplication.getInstance().loadPreferences();
        AppSwapApplication.getInstance().restartSwipeService();
        return true;
    }
}
