/*
 * Handles the "yes" answer of the debug-data prompt. It logs a settings event and opens a
 * bug-report email, titled with the app version, with debug data included. Failures are reported
 * to CrashReporter instead of being thrown.
 */
package net.calvivik.appswitch.settings;

import android.content.DialogInterface;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.RealmHelper;

final class BugReportWithDataListener implements DialogInterface.OnClickListener {
    final DebugDataPromptListener owner;

    BugReportWithDataListener(DebugDataPromptListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppSwapApplication.sendEvent("settings", "bug", null, 1L);
        try {
            RealmHelper.sendFeedbackEmail(owner.activity, "Bug report on "
                    + ThemeUtils.getVersion(), true);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }
}
