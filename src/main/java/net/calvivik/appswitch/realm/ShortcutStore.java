/*
 * Keeps the start and end shortcut slots, plus the Play Store and quick search apps, in static
 * fields that fillShortcuts fills one AppItem at a time. Slots are chosen from the default shared
 * preferences keys start.0 to start.3 and end.0 to end.3, whose values are package/activity ids or
 * plain package ids; clearShortcuts removes keys pointing at one activity. EMPTY_APP is the
 * placeholder AppList returns for an out-of-range index.
 */
package net.calvivik.appswitch.realm;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import net.calvivik.appswitch.app.AppSwapApplication;

public final class ShortcutStore {
    public static AppItem searchApp = null;
    public static AppItem playStoreApp = null;
    /**
     * Index i holds the item for preference key start.i or end.i; a null slot is still free.
     */
    public static final AppItem[] endShortcuts = new AppItem[4], startShortcuts = new AppItem[4];
    public static boolean filled = false;
    public static AppItem EMPTY_APP = new AppItem(null);

    public static void fillShortcuts(AppItem item) {
        // Calls off the main thread, once filled is set, or for contacts return without touching
        // any field.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        if (filled) {
            return;
        }

        if (item.contact) {
            return;
        }

        if (item.packageId.equals("com.android.vending")) {
            playStoreApp = item;
        }
        if (item.packageId.equals("com.google.android.googlequicksearchbox")) {
            searchApp = item;
        }
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSwapApplication.getInstance());
        // As one else-if chain, each call fills at most one slot, the first empty one whose key
        // matches; slots 0, 2 and 3 also need changeIconPack(null, null) to return true, slot 1
        // does not. Example: the Play Store with no start or end keys set matches nothing by full
        // id, then reaches start.1's default in the package-only pass and lands in
        // startShortcuts[1].
        final String id=item.packageId+"/"+item.activityName;
        //match the full package/activity id first, then fall back to the package id alone
        //(with market and quick search as defaults for start.1 and end.1)
        if (endShortcuts[0] == null && id.equals(prefs.getString("end.0", ""))
                && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            endShortcuts[0] = item;
        } else if (endShortcuts[1] == null && id.equals(prefs.getString("end.1", ""))) {
            endShortcuts[1] = item;
        } else if (endShortcuts[2] == null && id.equals(prefs.getString("end.2", "")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            endShortcuts[2] = item;
        } else if (endShortcuts[3] == null && id.equals(prefs.getString("end.3", "")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            endShortcuts[3] = item;
        } else if (startShortcuts[0] == null && id.equals(prefs.getString("start.0","")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            startShortcuts[0] = item;
        } else if (startShortcuts[1] == null &&  id.equals(prefs.getString("start.1",""))) {
            startShortcuts[1] = item;
        } else if (startShortcuts[2] == null && id.equals(prefs.getString("start.2","")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            startShortcuts[2] = item;
        } else if (startShortcuts[3] == null && id.equals(prefs.getString("start.3","")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            startShortcuts[3] = item;
        } else if (endShortcuts[0] == null && item.packageId.equals(prefs.getString("end.0",""))
                && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            endShortcuts[0] = item;
        } else if (endShortcuts[1] == null && item.packageId.equals(prefs.getString("end.1","com.google.android.googlequicksearchbox"))) {
            endShortcuts[1] = item;
        } else if (endShortcuts[2] == null && item.packageId.equals(prefs.getString("end.2","")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            endShortcuts[2] = item;
        } else if (endShortcuts[3] == null && item.packageId.equals(prefs.getString("end.3","")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            endShortcuts[3] = item;
        } else if (startShortcuts[0] == null && item.packageId.equals(prefs.getString("start.0","")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            startShortcuts[0] = item;
        } else if (startShortcuts[1] == null && item.packageId.equals(prefs.getString("start.1","com.android.vending"))) {
            startShortcuts[1] = item;
        } else if (startShortcuts[2] == null && item.packageId.equals(prefs.getString("start.2","")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            startShortcuts[2] = item;
        } else if (startShortcuts[3] == null && item.packageId.equals(prefs.getString("start.3","")) && AppSwapApplication.getInstance().changeIconPack(null, null)) {
            startShortcuts[3] = item;
        }
    }

    /**
     * Removes every start and end key whose value is exactly this package/activity id; keys
     * holding only the package id are kept, and the in-memory slots are not changed.
     */
    public static void clearShortcuts(String packageId, String activityName) {
        final String id=packageId+"/"+activityName;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSwapApplication.getInstance());
        clearPreference(id, prefs, "start.0");
        clearPreference(id, prefs, "start.1");
        clearPreference(id, prefs, "start.2");
        clearPreference(id, prefs, "start.3");
        clearPreference(id, prefs, "end.0");
        clearPreference(id, prefs, "end.1");
        clearPreference(id, prefs, "end.2");
        clearPreference(id, prefs, "end.3");
    }

    private static void clearPreference(String id, SharedPreferences prefs, String key) {
        if (prefs.getString(key, "").equals(id)) {
            // commit writes synchronously, so the removal is on disk when clearShortcuts returns.
            prefs.edit().remove(key).commit();
        }
    }
}
