/*
 * Startup routine that sets up crash reporting and brings preferences to a known state. It stores
 * the first locale seen, migrates old keys, picks default edge-view settings on first run and
 * starts or restarts the swipe service. It then checks the launcher and triggers the first
 * contacts load once. The service step depends on the quick_access value written just before it.
 */
package net.calvivik.appswitch.app;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.ThemeUtils;

final class PreferencesInitRunnable implements Runnable {

    final AppSwapApplication application;

    PreferencesInitRunnable(AppSwapApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        Fabric.with(application, new Crashlytics(), new CrashlyticsNdk());
        Crashlytics.setString("locale", Locale.getDefault().getDisplayName(Locale.US));
        // Only the first run stores the locale, giving ListAppsRunnable a baseline to detect later
        // changes against.
        if (!PreferenceManager.getDefaultSharedPreferences(application).contains("last_locale")) {
            PreferenceManager.getDefaultSharedPreferences(application).edit().putString("last_locale", Locale.getDefault().getDisplayName()).commit();
        }

        //upgrade
        if (PreferenceManager.getDefaultSharedPreferences(application).getBoolean("keyboard", false)) {
            // Moves the old boolean "keyboard" to the string "keyboard" under "keyboard_open" and
            // removes the old key, so this runs only once.
            PreferenceManager.getDefaultSharedPreferences(application).edit().putString("keyboard_open", "keyboard").remove("keyboard").commit();
        }

        // The key's presence is checked directly because getBoolean would hide a missing key
        // behind its default.
        if (!PreferenceManager.getDefaultSharedPreferences(application).getAll().containsKey("quick_access")) {
            //choose the default edge view settings
            int edgeGravity = Gravity.BOTTOM;
            boolean hasMenuKey = ThemeUtils.hasPermanentMenuKey(application);
            (new StringBuilder("Init edge view to ")).append(hasMenuKey);
            // With a permanent menu key, quick access is enabled at the bottom edge. Without one,
            // the edge part of the gravity stays NO_GRAVITY.
            if (ThemeUtils.hasPermanentMenuKey(application)) {
                PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("quick_access", true).commit();
                PreferenceManager.getDefaultSharedPreferences(application).edit().putInt("quick_access_gravity", Gravity.BOTTOM).commit();
            } else {
                edgeGravity = Gravity.NO_GRAVITY;
            }

            // On API 23 and later, quick access is enabled regardless and the gravity is
            // overwritten: CENTER|BOTTOM with a menu key, or just CENTER without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("quick_access", true).commit();
                PreferenceManager.getDefaultSharedPreferences(application).edit().putInt("quick_access_gravity", Gravity.CENTER | edgeGravity).commit();
            }
            // The service started below reads these defaults from the loaded preferences.
            application.loadPreferences();
        }

        //start service
        if (PreferenceManager.getDefaultSharedPreferences(application).getBoolean("quick_access", true)) {
            Intent intent = new Intent(application, SwipeUpService.class);
            application.startService(intent);
        } else {
            application.restartSwipeService();
        }

        if (PreferenceManager.getDefaultSharedPreferences(application).contains("invert_list")) {
            // Copies invert_list into reverse_list, writes the invert_list_present marker and
            // drops the old key, so this migration runs only once.
            PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("reverse_list", PreferenceManager.getDefaultSharedPreferences(application).getBoolean("invert_list", false)).putString("invert_list_present", "present").remove("invert_list").commit();
        }

        application.checkLauncher();
        // The flag limits the forced contacts load to the first run.
        if(!PreferenceManager.getDefaultSharedPreferences(application).getBoolean("contacts_has_been_loaded", false)) {
            application.trackPackage(true);
            PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("contacts_has_been_loaded", true).commit();
        }
    }

}
