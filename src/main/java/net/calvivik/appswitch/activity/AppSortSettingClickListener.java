/*
 * Handles a preference click. A false result from changeIconPack(null, null) logs "go_pro" and
 * shows the activity's dialog. A true result only logs an "app_sort" settings event.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class AppSortSettingClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    AppSortSettingClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!AppSwapApplication.getInstance().changeIconPack(null, null)) {
            if (activity.dialog != null && !activity.isFinishing()) {
                AppSwapApplication.sendEvent("monetization", "go_pro", null, 1L);
                activity.dialog.show();
                // This marks the dialog as open on SettingsActivity, only after show() has been
                // called.
                activity.dialogShowing = true;
            }
        } else {
            AppSwapApplication.sendEvent("settings", "app_sort", null, 1L);
        }
        // Returning true reports the click as handled to the preference framework.
        return true;
    }
}
