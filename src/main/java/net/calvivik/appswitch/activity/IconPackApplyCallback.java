/*
 * Callback that SettingsPreferenceChangeListener passes to changeIconPack. It re-enables the icon
 * pack preference and the "reset_icons" preference, which were both disabled while the icons were
 * being applied.
 */
package net.calvivik.appswitch.activity;

import android.preference.Preference;

final class IconPackApplyCallback implements Runnable {
    private final SettingsPreferenceChangeListener listener;
    private final Preference preference;

    IconPackApplyCallback(SettingsPreferenceChangeListener listener, Preference preference) {
        this.listener = listener;
        this.preference = preference;
    }

    @Override
    public final void run() {
        preference.setEnabled(true);
        if (listener.activity.findPreference("reset_icons") != null) {
            listener.activity.findPreference("reset_icons").setEnabled(true);
        }
    }
}
