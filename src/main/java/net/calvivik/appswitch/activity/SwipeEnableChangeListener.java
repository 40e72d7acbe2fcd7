/*
 * Reacts to the swipe on/off switch. It always stops the swipe service. It starts the service
 * directly when the switch is turned on, and otherwise calls the application's
 * restartSwipeService. It also enables the "overlay" preference only when the switch is on.
 */
package net.calvivik.appswitch.activity;

import android.content.Intent;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.service.SwipeUpService;

final class SwipeEnableChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity activity;

    SwipeEnableChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Intent intent = new Intent(activity, SwipeUpService.class);
        // The stop always runs first. For true, the start that follows gives the service a fresh
        // launch.
        activity.stopService(intent);

        // This compares by reference with Boolean.TRUE.
        if (newValue == Boolean.TRUE) {
            activity.startService(intent);
        } else {
            AppSwapApplication.getInstance().restartSwipeService();
        }

        // The enable state of "overlay" follows the new value, and the swipe_enable event is sent
        // only when that preference exists.
        if (activity.findPreference("overlay") != null) {
            if (newValue == Boolean.TRUE) {
                activity.findPreference("overlay").setEnabled(true);
                AppSwapApplication.sendEvent("settings", "swipe_enable", "true", 1L);
            } else {
                activity.findPreference("overlay").setEnabled(false);
                AppSwapApplication.sendEvent("settings", "swipe_enable", "false", 1L);
            }
        }

        return true;
    }
}
