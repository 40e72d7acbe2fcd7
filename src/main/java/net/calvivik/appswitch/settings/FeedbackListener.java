/*
 * Logs a settings feedback event and opens a feedback email titled with the app version and
 * without debug data. Any failure is passed to CrashReporter rather than thrown.
 */
package net.calvivik.appswitch.settings;

import android.app.Activity;
import android.content.DialogInterface;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.RealmHelper;

final class FeedbackListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FeedbackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppSwapApplication.sendEvent("settings", "feedback",
                null, 1L);
        try {
            RealmHelper.sendFeedbackEmail(activity, "Feedback on "
                    + ThemeUtils.getVersion(), false);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }
}
