/*
 * Handles a click on the share preference. It logs a "share" event and sends a plain-text share
 * intent holding a fixed message.
 */
package net.calvivik.appswitch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class ShareClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    ShareClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppSwapApplication.sendEvent("settings", "share", null, 1L);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the opened activity from this app's task
        // when the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_TEXT, "Hey check out App Swap the smart drawer: https://play.google.com/store/apps/details?id=net.calvivik.appswitch");
        intent.setType("text/plain");
        // If no app can handle ACTION_SEND, the exception is swallowed and the click still counts
        // as handled.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {

        }
        return true;
    }
}
