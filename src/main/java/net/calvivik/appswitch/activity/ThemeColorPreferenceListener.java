/*
 * Click handler for the theme-color preference. When changeIconPack(null, null) returns false, it
 * logs a go_pro event and shows the settings activity's dialog; otherwise it logs a theme_color
 * settings event.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class ThemeColorPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    ThemeColorPreferenceListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!AppSwapApplication.getInstance().changeIconPack(null, null)) {
            // The dialog is shown only if it exists and the activity is not finishing;
            // dialogShowing records that it was shown.
            if (activity.dialog != null && !activity.isFinishing()) {
                AppSwapApplication.sendEvent("monetization", "go_pro", null, 1L);
                activity.dialog.show();
                activity.dialogShowing = true;
            }
        } else {
            AppSwapApplication.sendEvent("settings", "theme_color", null, 1L);
        }
        // true marks the click as handled in both branches.
        return true;
    }
}
