/*
 * Handles a preference click. A false result from changeIconPack(null, null) logs "go_pro" and
 * shows the activity's dialog. A true result only logs a "reverse_list" settings event.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class ReverseListClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    ReverseListClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!AppSwapApplication.getInstance().changeIconPack(null, null)) {
            // No dialog is shown, and no event is logged, when the dialog is null or the activity
            // is finishing.
            if (activity.dialog != null && !activity.isFinishing()) {
                AppSwapApplication.sendEvent("monetization", "go_pro", null, 1L);
                activity.dialog.show();
                activity.dialogShowing = true;
            }
        } else {
            AppSwapApplication.sendEvent("settings", "reverse_list", null, 1L);
        }
        return true;
    }
}
