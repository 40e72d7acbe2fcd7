/*
 * Reacts to a changed settings value. It first updates the preference's summary, then runs extra
 * work chosen by key. For "theme_color" it rebuilds the activity and the swipe service, for
 * "app_sort" it asks for a re-sort, and for "iconpack" it applies the chosen pack while locking
 * the related preferences.
 */
package net.calvivik.appswitch.activity;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.lite.appswitch.R;

final class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    SettingsPreferenceChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String strValue = newValue.toString();

        // A list preference shows the label for the new value, not the raw value. For example, if
        // the value sits at index 2, the summary becomes entries[2]. An unknown value gives index
        // -1 and an empty (null) summary.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.findIndexOfValue(strValue);
            preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);
        } else {
            preference.setSummary(strValue);
        }

        if (preference.getKey().equals("theme_color")) {
            // The theme work runs only when a previous color is known and differs from the new
            // one, so choosing the same color again does nothing.
            if (activity.themeColor != null && !activity.themeColor.equals(newValue)) {
                AppSwapApplication.sendEvent("theme", (String) newValue, null, 1L);
                activity.recreate();

                // Stopping and then starting the service makes it restart with the new theme.
                Intent intent = new Intent(activity, SwipeUpService.class);
                activity.stopService(intent);
                activity.startService(intent);
            }
        }

        if (preference.getKey().equals("app_sort")) {
            RealmActionReceiver.markSortPending();
            RealmActionReceiver.requestSortOrReset();
        }

        if (preference.getKey().equals("iconpack")) {
            String iconPack = (String) newValue;
            // Both the text "null" and "-1" mean no icon pack. In that case the summary set above
            // is replaced with the "none" string, and null is passed on.
            if ("null".equals(iconPack) || "-1".equals(iconPack)) {
                preference.setSummary(R.string.none);
                iconPack = null;
            }
            AppSwapApplication.sendEvent("iconpack", iconPack, null, 1L);
            AppSwapApplication application = (AppSwapApplication) preference.getContext().getApplicationContext();
            // Only when changeIconPack returns true are the preferences locked.
            // IconPackApplyCallback unlocks the same two preferences afterwards.
            if (application.changeIconPack(iconPack, new IconPackApplyCallback(this, preference))) {
                ThemeUtils.toast(preference.getContext(), R.string.apply_icons_progress_settings);
                preference.setEnabled(false);
                if (activity.findPreference("reset_icons") != null) {
                    activity.findPreference("reset_icons").setEnabled(false);
                }
            }
        }

        // Returning true accepts the change, so the framework stores the new value.
        return true;
    }
}
