package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

/**
 * When changeIconPack(null, null) returns false, it logs go_pro, shows the dialog and
 * marks it showing. Nothing happens if the dialog is null or the activity is finishing.
 */
final class CardAlphaClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    CardAlphaClickListener(SettingsActivity activity) {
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
            AppSwapApplication.sendEvent("settings", "card_alpha", null, 1L);
        }
        return true;
    }
}
