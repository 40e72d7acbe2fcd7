/*
 * Handles a click on the inflikr settings entry: it logs a settings event, then starts a view
 * intent for a web page from the owning settings screen.
 */
package net.calvivik.appswitch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

/**
 * Opens the inflikr page with ACTION_VIEW, like the tips entry beside it.
 */
final class InflikrClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    InflikrClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppSwapApplication.sendEvent("settings", "inflikr", null, 1L);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With this flag, a task reset clears the opened page from the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setData(Uri.parse("https://inflikr.example/"));
        // If no app can view the page, the click ends here without opening anything.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {

        }
        // True tells the preference that the click was handled.
        return true;
    }
}
