/*
 * Completion task given to resetIconPack. It re-enables the clear-cache preference. When
 * changeIconPack(null, null) returns true and an "iconpack" preference exists, it also re-enables
 * that preference and shows the cleared toast.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class ClearCacheCompleteTask implements Runnable {
    final ClearCacheConfirmListener owner;
    final Preference preference;

    ClearCacheCompleteTask(ClearCacheConfirmListener owner, Preference preference) {
        this.owner = owner;
        this.preference = preference;
    }

    @Override
    public final void run() {
        preference.setEnabled(true);
        if (AppSwapApplication.getInstance().changeIconPack(null, null)) {
            if (owner.owner.activity.findPreference("iconpack") != null) {
                owner.owner.activity.getIconPackPreference();
                owner.owner.activity.findPreference("iconpack").setEnabled(true);
                // The cleared toast appears only when both checks above pass; otherwise the task
                // just re-enables the clear-cache preference.
                ThemeUtils.toast(owner.owner.activity, R.string.app_cache_cleared);
            }
        }
    }
}
