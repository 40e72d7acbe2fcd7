/*
 * Click handler that does nothing but return true. This stops the preference from going on to
 * launch any intent attached to it.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

final class NoOpClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    NoOpClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
