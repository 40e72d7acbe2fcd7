/*
 * Handles a click on the drawer preference. A true result from changeIconPack(null, null) logs a
 * "drawer" event and opens DrawerActivity. A false result logs "go_pro" and shows the activity's
 * dialog.
 */
package net.calvivik.appswitch.activity;

import android.content.Intent;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;

final class DrawerClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    DrawerClickListener(SettingsActivity activity) {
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
            AppSwapApplication.sendEvent("settings", "drawer", null, 1L);
            // Only the true branch opens DrawerActivity. In the false branch nothing happens if
            // there is no dialog or the activity is finishing.
            Intent intent = new Intent(activity, DrawerActivity.class);
            activity.startActivity(intent);
        }
        return true;
    }
}
