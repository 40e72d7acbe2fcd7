package net.calvivik.appswitch.activity;

import android.preference.Preference;

/**
 * Runs once the icon pack change completes. It re-enables the chosen preference and, if present,
 * reset_icons, undoing the disable done at selection.
 */
final class IconPackApplyCallback implements Runnable {
    private final SettingsPreferenceChangeListener outer;
    private final Preference preference;

    IconPackApplyCallback(SettingsPreferenceChangeListener spcl, Preference preference) {
        this.outer = spcl;
        this.preference = preference;
    }

    @Override
    public final void run() {
        preference.setEnabled(true);
        if (outer.activity.findPreference("reset_icons") != null) {
            outer.activity.findPreference("reset_icons").setEnabled(true);
        }
    }
}
