/*
 * Sets up process-wide state when the application starts. It opens the Realm store, and migrates
 * or deletes it when needed. It copies default preferences into static fields that other classes
 * read, then starts background loading of the installed app list. Icon-pack changes and reloads
 * share busyFlag, loaded and latch, and runWhenReady reads these to decide whether a callback can
 * refresh at once or must go through a reload on the pool. Analytics helpers send hits through a
 * tracker that onCreate creates, while failed URLs and tag uploads are stored in preferences or
 * handed to background tasks. Store change notifications arrive at onChange and are forwarded to
 * weakly held listeners.
 */
package net.calvivik.appswitch.app;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Gravity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.OkHttpClient;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import net.calvivik.appswitch.crawl.CategoryCrawler;
import net.calvivik.appswitch.iconpack.IconPackLoader;
import net.calvivik.appswitch.realm.AppIcon;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppList;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.BitmapLruCache;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.DeviceUtils;
import net.calvivik.appswitch.settings.PerfTracer;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

/**
 * Registered elsewhere as a Realm change listener; onChange fans each notification out to the
 * listeners kept in realmListeners.
 */
public class AppSwapApplication extends Application implements RealmChangeListener {

    public static boolean showName;
    public static boolean noBarFlag;
    /**
     * Effective flag derived in loadPreferences: true only when noBarFlag is set and keyboardOpen
     * is not "keyboard".
     */
    public static boolean noBar;
    public static boolean noAnimation;
    public static boolean showHidden;
    public static boolean showContactAction;
    public static boolean showPackageName;
    public static String keyboardOpen;
    public static boolean lowMemoryProfile;
    /**
     * Parsed from the string preference "card_alpha", default 255.
     */
    public static int cardAlpha;
    public static boolean showBadge;
    /**
     * Computed once in onCreate from the screen width, card margin and icon size; it is not
     * updated when the configuration changes.
     */
    public static int numColumns;
    public static boolean enabledFlag = true;

    public static boolean bigIcon = false;

    public static String fabType;
    public static boolean miniMode = false;
    public static boolean miniHelp = true;
    public static boolean lockDrawer = true;
    public static ThreadLocal threadFlag = new ThreadLocal();

    private static AppSwapApplication instance;
    public static String sortMode = "mru";
    public static boolean sortFlag = true;
    /**
     * Created at most once per process, from a seed stored in preferences, so the seed stays the
     * same across restarts.
     */
    public static Random random;
    public static int zeroCounter = 0;

    public static boolean quickAccess = false;
    public static int quickAccessGravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    public static boolean overlay = true;
    public static boolean quickAccessHaptic = true;
    /**
     * Only true when the preference is set and keyboardOpen is "no"; see loadPreferences.
     */
    public static boolean reverseList;
    /**
     * Set while a reload or icon-pack change is running. While it is set, runWhenReady goes to the
     * pool and changeIconPack refuses new work. It is cleared by onInstalledAppsProcessed or by
     * the failure paths below.
     */
    public boolean busyFlag;
    // The pinned items, as RealmHelper.reorderPinned last found them.
    public List pinnedApps = new ArrayList();

    /**
     * Main-thread handler; ContactsObserver receives it so contact-change callbacks are posted on
     * the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    public final ArrayList listeners = new ArrayList();
    /**
     * The preference value, normalized so that the strings "null" and "-1" become null, which
     * means no icon pack.
     */
    private String iconPackName;

    public static String themeColor;

    public IconPackLoader iconPack;
    public BitmapLruCache iconCache;
    public static int versionCode;
    public static String contactAction;
    private PerfTracer traceLog;
    public static boolean persistentNotification;
    private static GoogleAnalytics gaInstance;
    private static Tracker gaTracker;
    private static String gaTrackingId;
    boolean readyFlag;
    public boolean showNewFeature;
    /**
     * Replaced with a fresh count of one whenever resetIconPack or changeIconPack starts work.
     * resetIconPack counts it down itself if scheduling fails.
     */
    CountDownLatch latch = new CountDownLatch(1);
    /**
     * True once the app list is in the store; runWhenReady only skips reloading when this is set.
     */
    public boolean loaded = false;
    OkHttpClient httpClient;
    public static boolean showSomething = true;
    public static int gravityValue = Gravity.END;
    /**
     * Listeners are weak keys, so registering here does not keep them alive. Only the key set is
     * read.
     */
    private WeakHashMap realmListeners = new WeakHashMap();

    public static AppSwapApplication getInstance() {
        return instance;
    }

    /**
     * Sends nothing until onCreate has created the tracker, so events raised before that point are
     * dropped. Each hit is followed by dispatchLocalHits, which pushes it out immediately instead
     * of waiting for the periodic dispatch.
     */
    public static void sendEvent(String category, String action, String label, long value) {
        if (gaTracker != null) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.set("&ec", category);
            eventBuilder.set("&ea", action);
            eventBuilder.set("&el", label);
            eventBuilder.set("&ev", Long.toString(value));
            gaTracker.send(eventBuilder.build());
            gaInstance.dispatchLocalHits();
        }
    }

    /**
     * The timing label is always the device name from DeviceUtils. The value is unboxed, so value
     * must not be null.
     */
    public static void sendTiming(String category, String variable, Long value) {
        if (gaTracker != null) {
            HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder();
            timingBuilder.set("&utc", category);
            timingBuilder.set("&utv", variable);
            timingBuilder.set("&utl", DeviceUtils.getDeviceName());
            timingBuilder.set("&utt", Long.toString(value.longValue()));
            gaTracker.send(timingBuilder.build());
            gaInstance.dispatchLocalHits();
        }
    }

    /**
     * Only stores the screen name on the tracker; no hit is sent here, so it applies to the hits
     * sent after this call.
     */
    public static void sendView(String screenName) {
        if (gaTracker != null) {
            gaTracker.set("&cd", screenName);
        }
    }

    /**
     * Opens the default realm and checks the realm named "directory.realm", using the
     * "realm_status" preference to detect a crash during a previous open. It returns the default
     * instance, which the caller owns.
     */
    private static Realm openRealm(Context context) {
        // A status still at "opening" means the previous start failed while opening the realm.
        if ("opening".equals(context.getSharedPreferences("App", Context.MODE_PRIVATE).getString("realm_status", ""))) {
            // Clears the marker before deleting, so a failure during the deletion does not cause a
            // second wipe loop on the next start.
            context.getSharedPreferences("App", Context.MODE_PRIVATE).edit().remove("realm_status").commit();
            ThemeUtils.toast(context, R.string.currupted_data);
            int corruptedCount = context.getSharedPreferences("App", Context.MODE_PRIVATE).getInt("realm_corrupted", 0) + 1;
            context.getSharedPreferences("App", Context.MODE_PRIVATE).edit().putInt("realm_corrupted", corruptedCount).commit();
            sendEvent("realm", "corrupted", "occured " + corruptedCount + " times", 1L);
            // Deletes both realm files so that the open below starts from empty stores.
            Realm.deleteRealmFile(context);
            Realm.deleteRealmFile(context, "directory.realm");
        }
        // Written before opening and reset to "ok" in finally. If the process dies inside
        // Realm.getInstance, the next start still sees "opening" and wipes the files.
        context.getSharedPreferences("App", Context.MODE_PRIVATE).edit().putString("realm_status", "opening").commit();
        Realm instance = null;
        try {
            instance = Realm.getInstance(context);
            // Opened only to trigger its migration check, then closed at once; a migration error
            // from either realm lands in the catch below.
            Realm.getInstance(context, "directory.realm").close();
            return instance;
        } catch (RealmMigrationNeededException e) {
            // Non-null only when the default realm opened but the directory realm needed
            // migration; it is closed before migrating.
            if (instance != null) instance.close();
            try {
                InstanceHolder.instance.migrateDatabases(context);
                instance = Realm.getInstance(context);
            } catch (Throwable migrationError) {
                // Reports the original migration exception, not the failure that came from
                // migrating.
                CrashReporter.report(e);
                ThemeUtils.toast(context, R.string.currupted_data);
                Realm.deleteRealmFile(context);
                Realm.deleteRealmFile(context, "directory.realm");
                CategoryCrawler.clearLastLoaded(context);
                // Recreates an empty default realm before rethrowing, so the next start opens a
                // fresh file.
                Realm.getInstance(context);
                throw new RuntimeException(migrationError);
            }
        } finally {
            context.getSharedPreferences("App", Context.MODE_PRIVATE).edit().putString("realm_status", "ok").commit();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for anything called later in this method.
        instance = this;
        // Must be created before loadPreferences, which marks steps on traceLog.
        this.traceLog = PerfTracer.create("AppSwapApplication");
        this.traceLog.mark("super oncreate");
        RealmActionReceiver.registerActions(this);
        openRealm(this);
        super.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
        loadPreferences();
        this.traceLog.mark("update preferences");
        // Queried after openRealm, which has just made sure the store opens or has been recreated.
        AppList apps = new AppQuery().queryApps();
        versionCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("versionCode", 0);
        // An empty store is treated as a fresh install: the stored versionCode is set to 4380000,
        // so the upgrade branch below is skipped.
        if (apps.size() > 0) {
            this.loaded = true;
        } else {
            versionCode = 4380000;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("versionCode", 4380000).commit();
        }
        if (versionCode != 4380000) {
            // Only the stored values 4350000, 4350001 and 4350002 force an icon reload before the
            // stored value is moved to 4380000.
            if (versionCode == 4350000 || versionCode == 4350001 || versionCode == 4350002) {
                resetIconPack(null);
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("versionCode", 4380000).commit();
        }
        this.traceLog.mark("list app");
        TaskExecutors.runSerial(new AppReadyTransaction(this));
        this.traceLog.mark("launch app builder");
        this.httpClient = new OkHttpClient();
        gaTrackingId = getResources().getString(R.string.ga_trackingId);
        // Available width divided by the width of one icon cell, using integer division. Example:
        // 1080 px screen, 16 px margin on each side and 144 + 24 px per icon give (1080 - 32) /
        // 168 = 6 columns.
        numColumns = (ThemeUtils.getScreenSize(this).x - (((int) getResources().getDimension(R.dimen.card_margin)) * 2)) / ((int) (getResources().getDimension(R.dimen.icon) + getResources().getDimension(R.dimen.icon_space)));
        this.traceLog.mark("sNumColumns");
        gaInstance = GoogleAnalytics.getInstance(this);
        gaTracker = gaInstance.newTracker(gaTrackingId);
        gaTracker.enableExceptionReporting(false);
        gaTracker.enableAutoActivityTracking(false);
        this.traceLog.mark("setup ga");
        this.iconPackName = PreferenceManager.getDefaultSharedPreferences(this).getString("iconpack", null);
        // The string "null" is stored for no pack; it is normalized here so the check below only
        // needs null and "-1".
        if ("null".equals(this.iconPackName)) {
            this.iconPackName = null;
        }
        if (!(this.iconPackName == null || "-1".equals(this.iconPackName))) {
            this.iconPack = new IconPackLoader(this.iconPackName);
            // Clears the new loader's cached data before first use.
            this.iconPack.clear();
            this.traceLog.mark("set iconpack");
            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                com.crashlytics.android.Crashlytics.setString("iconpack", this.iconPackName);
            }
        }
        resendFailedUrls();
        this.traceLog.mark("dequeue");
        // Deferred by 500 ms so the rest of the start-up does not wait on it.
        TaskExecutors.postDelayed(new PreferencesInitRunnable(this), 500L);
        Fresco.initialize(this);
        this.traceLog.mark("fresco");
        // Observes the whole contacts subtree (the second argument is true); callbacks arrive on
        // the main thread through mHandler.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, new ContactsObserver(this, mHandler));
        this.traceLog.markStep("onCreate");
        this.traceLog.report();
    }

    // Called when the app list has been (re)loaded into the store.
    static void onAppsLoaded(AppSwapApplication application) {
        application.loaded = true;
    }

    // Called when icon-pack or reload work on the installed apps has ended.
    static void onInstalledAppsProcessed(AppSwapApplication application) {
        application.busyFlag = false;
    }

    public final void restartSwipeService() {
        Intent intent = new Intent(this, SwipeUpService.class);
        stopService(intent);
        startService(intent);
    }

    /**
     * Synchronized so that concurrent callers see a consistent loaded/busyFlag pair. The callback
     * is refreshed straight away only when the list is loaded, no reload is running and the locale
     * is unchanged. Otherwise ListAppsRunnable reloads on the pool and takes the callback.
     */
    public final synchronized void runWhenReady(AppLoadCallback callback) {
        boolean localeChanged = false;
        try {
            // The default for "last_locale" is the current display name, so a missing preference
            // counts as unchanged.
            if (!Locale.getDefault().getDisplayName().equals(PreferenceManager.getDefaultSharedPreferences(this).getString("last_locale", Locale.getDefault().getDisplayName()))) {
                localeChanged = true;
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        if (this.loaded && !localeChanged && !this.busyFlag) {
            callback.refresh();
            RealmActionReceiver.requestDirectory();
        } else {
            TaskExecutors.runOnPool(new ListAppsRunnable(this, callback));
        }
    }

    /**
     * The stored value must be a Boolean; a value of another type stored under the key makes the
     * cast throw.
     */
    private static boolean getBooleanPref(Map map, String key, boolean defaultValue) {
        Boolean value = (Boolean) map.get(key);
        return value != null ? value : defaultValue;
    }

    private static String getStringPref(Map map, String key, String defaultValue) {
        String value = (String) map.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Reads every preference in one getAll call instead of one lookup per key, then recomputes the
     * theme colours. Called from onCreate; each call overwrites the static flags.
     */
    public final void loadPreferences() {
        Map all = PreferenceManager.getDefaultSharedPreferences(this).getAll();
        this.traceLog.mark("get all");
        Long storedSeed = (Long) all.get("random_seed");
        long seed = storedSeed == null ? -1 : storedSeed.longValue();
        // A missing seed is stored as -1 here, and a new seed is taken from the clock and saved,
        // so later starts reuse it.
        if (seed == -1) {
            seed = System.currentTimeMillis();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("random_seed", seed).commit();
        }
        // The seed only takes effect the first time; an existing Random is kept on later calls.
        if (random == null) {
            random = new Random(seed);
        }
        this.traceLog.mark("build seed");
        this.showNewFeature = getBooleanPref(all, "show_new_feature", true);
        lockDrawer = getBooleanPref(all, "lock_drawer", true);
        miniHelp = getBooleanPref(all, "minihelp", true);
        overlay = getBooleanPref(all, "overlay", true);
        enabledFlag = getBooleanPref(all, "enable", true);
        quickAccessHaptic = getBooleanPref(all, "quick_access_haptic", true);
        Integer gravity = (Integer) all.get("quick_access_gravity");
        if (gravity == null) {
            gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        }
        quickAccessGravity = gravity.intValue();
        quickAccess = getBooleanPref(all, "quick_access", false);
        miniMode = getBooleanPref(all, "mini", false);
        showBadge = getBooleanPref(all, "show_badge", false);
        showName = getBooleanPref(all, "show_name", true);
        lowMemoryProfile = getBooleanPref(all, "low_memory_profile", false);
        contactAction = getStringPref(all, "contact_action", "call");
        // Any value other than "no" enables the contact action, including unknown values.
        showContactAction = !contactAction.equals("no");
        showPackageName = getBooleanPref(all, "show_packagename", false);
        showHidden = getBooleanPref(all, "show_hidden", false);
        themeColor = getStringPref(all, "theme_color", "white");
        // Stored as a string; a value that is not a whole number makes parseInt throw.
        cardAlpha = Integer.parseInt(getStringPref(all, "card_alpha", "255"));
        noAnimation = getBooleanPref(all, "no_animation", false);
        keyboardOpen = getStringPref(all, "keyboard_open", "no");
        // Example: reverse_list true with keyboard_open "keyboard" gives false; the list is
        // reversed only while keyboard_open is "no".
        reverseList = getBooleanPref(all, "reverse_list", false) && "no".equals(keyboardOpen);
        bigIcon = getBooleanPref(all, "big_icon", false);
        fabType = getStringPref(all, "fab", "t9_bar");
        noBarFlag = getBooleanPref(all, "no_bar", false);
        persistentNotification = getBooleanPref(all, "persistant_notification", true);
        miniMode = getBooleanPref(all, "mini", false);
        // Depends on keyboardOpen being read above; with keyboard_open "keyboard" the bar is shown
        // even when no_bar is set.
        noBar = !"keyboard".equals(keyboardOpen) && noBarFlag;
        this.traceLog.mark("read pref");
        ThemeUtils.resolvePrimaryColor(this, true);
        ThemeUtils.resolveGrayDarkColor(this, true);
        ThemeUtils.resolveStrokeColor(this, true);
        ThemeUtils.resolveWhiteColor(this, true);
        ThemeUtils.resolveDarkColor(this, true);
        ThemeUtils.resolveIconColor(this, true);
        ThemeUtils.resolveWhite70Color(this, true);
        ThemeUtils.loadTheme(this);
        this.traceLog.mark("init styles");
    }

    /**
     * Returns null for "DEFAULT". A named pack is loaded on the spot. A pack that is not installed
     * returns null without fallback, and any other error falls through to the global pack.
     */
    public final AppIcon loadIcon(String packName, Context context, ActivityInfo activityInfo, BitmapDrawable bitmapDrawable, int color) {
        AppIcon appIcon = null;
        if (packName != null && !packName.equals("DEFAULT")) {
            try {
                return new IconPackLoader(context, null, packName, false).getIcon(context, activityInfo, color, bitmapDrawable);
            } catch (PackageManager.NameNotFoundException e) {
                // appIcon is still null here, so a missing pack yields no icon rather than one
                // from the global pack.
                return appIcon;
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }
        // Falls back to the globally selected icon pack unless the default icon is requested.
        if ((packName == null || !packName.equals("DEFAULT")) && this.iconPack != null) {
            appIcon = this.iconPack.getIcon(context, activityInfo, color, bitmapDrawable);
        }
        return appIcon;
    }

    /**
     * Marks the list as not loaded and removes the "iconpack_set" and "preloaded_list.0" entries,
     * so ReloadAppsTransaction rebuilds from scratch. The runnable is passed on to that
     * transaction.
     */
    public final void resetIconPack(Runnable runnable) {
        this.busyFlag = true;
        this.latch = new CountDownLatch(1);
        this.loaded = false;
        try {
            getSharedPreferences("App", Context.MODE_PRIVATE).edit().remove("iconpack_set").remove("preloaded_list.0").commit();
            TaskExecutors.runOnPool(new ReloadAppsTransaction(this, runnable));
        } catch (Exception e) {
            // Releases the fresh latch and clears busyFlag, so nothing stays blocked when
            // scheduling fails.
            this.latch.countDown();
            this.busyFlag = false;
            CrashReporter.report(e);
        }
    }

    /**
     * Clears Fresco's two disk caches and three memory caches; AlwaysAcceptPredicate selects every
     * entry.
     */
    public final void clearImageCaches() {
        ImagePipelineFactory.getInstance().getMainDiskStorageCache().clearAll();
        ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().clearAll();
        ImagePipelineFactory.getInstance().getEncodedMemoryCache().removeAll(new AlwaysAcceptPredicate(this));
        ImagePipelineFactory.getInstance().getBitmapMemoryCache().removeAll(new AlwaysAcceptPredicate(this));
        ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache().removeAll(new AlwaysAcceptPredicate(this));
    }

    /**
     * Returns true when work was scheduled, and also for the null/null call, which does nothing.
     * Returns false when busy, when the name is unchanged after normalization, or when setup
     * throws. Example: current pack "a", request "a" gives false.
     */
    public final boolean changeIconPack(String packName, Runnable runnable) {
        boolean changed;
        if (packName == null && runnable == null) {
            changed = true;
        } else {
            // "null" and "-1" both mean no pack, on the argument and on the current name alike, so
            // switching between these forms is treated as no change.
            if ("null".equals(packName) || "-1".equals(packName)) {
                packName = null;
            }
            if ("null".equals(this.iconPackName) || "-1".equals(this.iconPackName)) {
                this.iconPackName = null;
            }
            if (!this.busyFlag && packName != this.iconPackName && (packName == null || !packName.equals(this.iconPackName))) {
                this.loaded = false;
                try {
                    this.busyFlag = true;
                    // Choosing no pack, or the pack the current loader already holds, clears the
                    // pack and removes the preference.
                    if (packName == null || (this.iconPack != null && this.iconPack.packageName.equals(packName))) {
                        this.iconPack = null;
                        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("iconpack").commit();
                        this.iconPackName = null;
                    } else {
                        this.iconPack = new IconPackLoader(this, null, packName, true);
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("iconpack", packName).commit();
                        this.iconPackName = !"null".equals(packName) ? packName : null;
                    }
                    try {
                        // Drops cached bitmaps made with the previous pack; a failure here is
                        // reported and does not stop the switch.
                        if (instance.iconCache != null) {
                            instance.iconCache.clear();
                        }
                    } catch (Exception e) {
                        CrashReporter.report(e);
                    }
                    this.latch = new CountDownLatch(1);
                    // busyFlag stays true after this; it is cleared when the processing finishes
                    // (see onInstalledAppsProcessed).
                    TaskExecutors.runOnPool(new ProcessInstalledAppsTransaction(this, runnable));
                    changed = true;
                } catch (Exception e) {
                    CrashReporter.report(e);
                    this.busyFlag = false;
                    changed = false;
                }
            } else {
                changed = false;
            }
        }
        return changed;
    }

    public final void addFailedUrl(String url) {
        // Copied into a new set because the set returned by getStringSet must not be modified in
        // place.
        Set<String> storedUrls = PreferenceManager.getDefaultSharedPreferences(this).getStringSet("url_failed", new HashSet<>());
        Set failedUrls = new HashSet(storedUrls);
        // The suffix is the new size, so repeated failures of one URL stay distinct. Example: with
        // two stored entries the next one ends in "&o=3".
        failedUrls.add(url + "&o=" + (failedUrls.size() + 1));
        PreferenceManager.getDefaultSharedPreferences(this).edit().putStringSet("url_failed", failedUrls).commit();
    }

    /**
     * Only runs with a network connection. The stored set is removed before PingUrlsTask runs, so
     * each stored URL is handed out once per successful call.
     */
    private synchronized void resendFailedUrls() {
        if (DeviceUtils.isNetworkConnected(this)) {
            Set<String> failedUrls = PreferenceManager.getDefaultSharedPreferences(this).getStringSet("url_failed", new HashSet<>());
            if (failedUrls != null) {
                if (io.fabric.sdk.android.Fabric.isInitialized()) {
                    com.crashlytics.android.Crashlytics.setInt("url_failed", failedUrls.size());
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit().remove("url_failed").commit();
                new PingUrlsTask(this, failedUrls).execute();
            }
        }
    }

    public final void sendTags(Set packages, String tag) {
        // An empty set is skipped, which also keeps deleteCharAt from running on an empty builder.
        if (packages.size() > 0) {
            StringBuilder packageList = new StringBuilder();
            Iterator it = packages.iterator();
            while (it.hasNext()) {
                packageList.append((String) it.next());
                packageList.append(";");
            }
            // Drops the trailing separator. Example: {"a", "b"} becomes "a;b", in the set's
            // iteration order.
            packageList.deleteCharAt(packageList.length() - 1);
            new SendTagsTask(this, tag, packageList).execute();
        }
    }

    /**
     * Sends only tags in the new string that the item does not already have. Example: current
     * "x;y" and new "y;z" send "z". A tag repeated in the new string is added once per repeat.
     */
    public final void updateTags(AppItem appItem, String tags) {
        StringBuilder addedTags = new StringBuilder();
        String[] currentTags = appItem.getTags() == null ? new String[0] : appItem.getTags().split(";");
        String[] newTags = tags.split(";");
        Set knownTags = new HashSet();
        Collections.addAll(knownTags, currentTags);
        for (String tag : newTags) {
            if (!knownTags.contains(tag)) {
                addedTags.append(tag).append(";");
            }
        }
        // An empty tags string splits into one empty tag, which leaves just ";" here; removing it
        // gives length 0, and nothing is sent.
        if (addedTags.toString().endsWith(";")) {
            addedTags.deleteCharAt(addedTags.length() - 1);
        }
        if (addedTags.length() > 0) {
            new SendAppTagsTask(this, addedTags, appItem).execute();
        }
    }

    public static void logAppInfo(AppItem appItem) {
        appItem.installed.getVersionCode();
        appItem.installed.isSystem();
    }

    @Override
    public void onChange() {
        // When consumeForceRefresh returns true, this change is not passed on to any listener.
        if (!AppQuery.consumeForceRefresh()) {
            Iterator it = this.realmListeners.keySet().iterator();
            while (it.hasNext()) {
                RealmChangeListener realmChangeListener = (RealmChangeListener) it.next();
                // Weak keys can be cleared by garbage collection, hence the null check on each
                // key.
                if (realmChangeListener != null) {
                    realmChangeListener.onChange();
                }
            }
        }
    }

    public final void addRealmListener(RealmChangeListener realmChangeListener) {
        this.realmListeners.put(realmChangeListener, "here");
    }

    public final void removeRealmListener(RealmChangeListener realmChangeListener) {
        this.realmListeners.remove(realmChangeListener);
    }

    // Reports whether the default launcher exposes a readable favorites provider.
    public final boolean checkLauncher() {
        try {
            boolean handled = true;
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            if ("test".equals(null)) {
                return handled;
            }
            String launcherPackage = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                com.crashlytics.android.Crashlytics.setString("launcher", launcherPackage);
            }
            String storedLauncher = PreferenceManager.getDefaultSharedPreferences(this).getString("current.launcher", null);
            // The probe runs once per default launcher: the package is saved before probing, so a
            // later call with the same launcher skips it.
            if (storedLauncher == null || !storedLauncher.equals(launcherPackage)) {
                sendEvent("launcher", "default", launcherPackage, 1L);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("current.launcher", launcherPackage).commit();
                boolean found = false;
                if (launcherPackage != null) {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(launcherPackage, PackageManager.GET_PROVIDERS);
                    if (packageInfo != null) {
                        ProviderInfo[] providers = packageInfo.providers;
                        if (providers != null) {
                            int length = providers.length;
                            for (int index = 0; index < length; index++) {
                                ProviderInfo providerInfo = providers[index];
                                // Only providers whose read permission ends in ".READ_SETTINGS"
                                // are queried, at their "/favorites" path.
                                if (providerInfo.readPermission != null && providerInfo.readPermission.endsWith(".READ_SETTINGS")) {
                                    if (!providerInfo.exported) {
                                        sendEvent("launcher", "notexported", packageInfo.packageName, 1L);
                                        return handled;
                                    }
                                    Uri uri = Uri.parse("content://" + providerInfo.authority + "/favorites");
                                    ContentResolver contentResolver = getContentResolver();
                                    try {
                                        Cursor cursor = contentResolver.query(uri, null, null, null, null);
                                        // The launcher counts as found when the query returns at
                                        // least one row. A null cursor throws here and ends up in
                                        // the outer catch.
                                        if (cursor.moveToNext()) {
                                            found = true;
                                        }
                                        cursor.close();
                                    } catch (SecurityException e) {
                                        sendEvent("launcher", "securityexception", packageInfo.packageName, 1L);
                                        return handled;
                                    }
                                }
                            }
                        }
                    }
                }
                if (launcherPackage != null) {
                    if (!found) {
                        sendEvent("launcher", "nodata", launcherPackage, 1L);
                    } else {
                        sendEvent("launcher", "found", launcherPackage, 1L);
                    }
                }
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        return false;
    }

    /**
     * Only starts ContactsSyncRunnable when the running package name is exactly this value; other
     * package names do nothing.
     */
    public final void trackPackage(boolean enabled) {
        if (getPackageName().equals("net.calvivik.appswitch")) {
            TaskExecutors.runSerial(new ContactsSyncRunnable(this, enabled));
        }
    }

    // Removes cached ".category" and ".game" entries once data was loaded and reports how many categories were dropped.
    static void clearCachedCategories(AppSwapApplication application) {
        try {
            String label;
            int removedCount;
            // Only runs while "loadLoaded" holds a positive time. That key is removed in the same
            // commit, so one set of the flag clears the cache once.
            if (application.getSharedPreferences("App", Context.MODE_PRIVATE).getLong("loadLoaded", 0L) > 0L) {
                SharedPreferences.Editor editor = application.getSharedPreferences("App", Context.MODE_PRIVATE).edit();
                Iterator<String> iterator = application.getSharedPreferences("App", Context.MODE_PRIVATE).getAll().keySet().iterator();
                removedCount = 0;
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // ".category" keys are counted and removed; ".game" keys are removed but not
                    // counted.
                    if (key.endsWith(".category")) {
                        removedCount++;
                        editor.remove(key);
                        continue;
                    }
                    if (key.endsWith(".game")) {
                        editor.remove(key);
                    }
                }
                label = new StringBuilder().append("").append("loadLoaded ").toString();
                editor.remove("loadLoaded");
                // All removals are written in this single commit; keys are read from getAll and
                // not from the editor, so the loop is not affected by the pending removals.
                editor.commit();
            } else {
                removedCount = 0;
                label = "";
            }
            // An event is sent only when at least one category key was removed, with the number
            // removed as its value.
            if (removedCount > 0) {
                sendEvent("fix_data", "categories", label.trim(), removedCount);
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }
}
