/*
 * On click, opens a second dialog asking whether to include debug data. Its yes button leads to
 * BugReportWithDataListener and its no button to BugReportNoDataListener, and both send their
 * email through this listener's activity.
 */
package net.calvivik.appswitch.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import net.calvivik.lite.appswitch.R;

final class DebugDataPromptListener implements DialogInterface.OnClickListener {
    /**
     * Hosts the follow-up dialog; both report listeners read it back through their owner field.
     */
    final Activity activity;

    DebugDataPromptListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.include_debug_data)
                .setPositiveButton(R.string.yes_data, new BugReportWithDataListener(DebugDataPromptListener.this))
                .setNegativeButton(R.string.no_data, new BugReportNoDataListener(DebugDataPromptListener.this))
                .show();
    }
}
