/*
 * Handles a click on the tips preference. It logs a "tips" event and opens a fixed web address
 * through an ACTION_VIEW intent.
 */
package net.calvivik.appswitch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class TipsClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    TipsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppSwapApplication.sendEvent("settings", "tips", null, 1L);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setData(Uri.parse("https://community.example/stream/tips"));
        // If no app can view the address, the exception is swallowed and the click still returns
        // true.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {

        }
        return true;
    }
}
