/*
 * Runs when the clear-cache dialog is confirmed. It shows a clearing toast, starts the icon reset
 * with a completion task, and disables the related preferences until that task enables them again.
 */
package net.calvivik.appswitch.activity;

import android.content.DialogInterface;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener owner;

    ClearCacheConfirmListener(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Preference preference = owner.preference;
        SettingsActivity activity = owner.activity;
        ThemeUtils.toast(activity, R.string.app_cache_clearing);
        // The completion task re-enables exactly what is disabled below, under the same
        // changeIconPack and "iconpack" checks.
        AppSwapApplication.getInstance().resetIconPack(new ClearCacheCompleteTask(this, preference));

        preference.setEnabled(false);
        if (AppSwapApplication.getInstance().changeIconPack(null, null)) {
            if (owner.activity.findPreference("iconpack") != null) {
                owner.activity.findPreference("iconpack").setEnabled(false);
            }
        }
        // This event is sent whether or not the "iconpack" preference was found.
        AppSwapApplication.sendEvent("settings", "reset_icons", null, 1L);
    }


}
