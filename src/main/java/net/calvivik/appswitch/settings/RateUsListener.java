/*
 * Opens the app's store listing through a market URI in a new task, then records a "rated" flag in
 * the default shared preferences.
 */
package net.calvivik.appswitch.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import net.calvivik.appswitch.app.AppSwapApplication;

final class RateUsListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RateUsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppSwapApplication.sendEvent("settings", "rate_us",
                null, 1L);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=net.calvivik.lite.appswitch"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(intent);
        // Runs after startActivity, so if starting the store activity throws, the flag stays
        // unset; commit writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("rated", true).commit();
    }
}
