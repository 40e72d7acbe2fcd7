/*
 * Reacts to a change of the overlay setting by restarting SwipeUpService and logging the new value
 * as text.
 */
package net.calvivik.appswitch.activity;

import android.content.Intent;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.service.SwipeUpService;

final class SwipeOverlayChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity activity;

    SwipeOverlayChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The service is stopped and then started again whatever the new value is, so it restarts
        // for either setting.
        Intent intent = new Intent(activity, SwipeUpService.class);
        activity.stopService(intent);
        activity.startService(intent);
        AppSwapApplication.sendEvent("settings", "swipe_overlay", String.valueOf(newValue), 1L);
        return true;
    }
}
