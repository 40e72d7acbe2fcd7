/*
 * Handles a click on a settings preference. When changeIconPack(null, null) returns false, it logs
 * a monetization "go_pro" event and shows the activity's dialog. When it returns true, it only
 * logs an "app_sort" settings event.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class AppSortProFeatureClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    AppSortProFeatureClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!AppSwapApplication.getInstance().changeIconPack(null, null)) {
            // Nothing happens when the dialog was never built or the activity is finishing, so
            // show() is never called on a closing window.
            if (activity.dialog != null && !activity.isFinishing()) {
                AppSwapApplication.sendEvent("monetization", "go_pro", null, 1L);
                activity.dialog.show();
                activity.dialogShowing = true;
            }
        } else {
            AppSwapApplication.sendEvent("settings", "app_sort", null, 1L);
        }
        return true;
    }
}
