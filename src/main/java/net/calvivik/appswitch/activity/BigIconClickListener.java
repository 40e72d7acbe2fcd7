package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

/**
 * When changeIconPack(null, null) returns false, it shows the dialog and marks it showing. When
 * it returns true, it only logs "big_icon".
 */
final class BigIconClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;


    BigIconClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!AppSwapApplication.getInstance().changeIconPack(null, null)) {
            if (activity.dialog != null && !activity.isFinishing()) {
                AppSwapApplication.sendEvent("monetization", "go_pro", null, 1L);
                activity.dialog.show();
                activity.dialogShowing = true;
            }
        } else {
            AppSwapApplication.sendEvent("settings", "big_icon", null, 1L);
        }
        return true;
    }
}
