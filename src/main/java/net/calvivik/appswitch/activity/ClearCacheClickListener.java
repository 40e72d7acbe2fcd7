/*
 * Opens a confirmation dialog when the clear-cache preference is clicked. OK hands off to
 * ClearCacheConfirmListener and Cancel to CancelDialogClickListener. Both receive this listener so
 * they can reach its activity and preference.
 */
package net.calvivik.appswitch.activity;

import android.app.AlertDialog;
import android.preference.Preference;

import net.calvivik.lite.appswitch.R;

final class ClearCacheClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;
    /**
     * The preference given at construction, not the click argument, is the one the confirm path
     * disables and the completion task re-enables.
     */
    final Preference preference;

    ClearCacheClickListener(SettingsActivity activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.app_cache_clear_details)
                .setPositiveButton(android.R.string.ok, new ClearCacheConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelDialogClickListener(this))
                .setTitle(R.string.app_cache_clear);
        builder.create().show();
        return true;
    }


}
