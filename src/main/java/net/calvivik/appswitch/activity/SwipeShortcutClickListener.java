/*
 * Handles a click on the swipe shortcut preference by logging a "swipe_shortcut" event and opening
 * SwipeShortcutActivity.
 */
package net.calvivik.appswitch.activity;

import android.content.Intent;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class SwipeShortcutClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    SwipeShortcutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppSwapApplication.sendEvent("settings", "swipe_shortcut", null, 1L);
        Intent intent = new Intent(activity, SwipeShortcutActivity.class);
        activity.startActivity(intent);
        return true;
    }
}
