/*
 * Runs Realm maintenance jobs on in-process local broadcasts, where each action string registered
 * in registerActions selects one branch of onReceive. The static request methods build those
 * broadcasts, so callers never hold a receiver. Two static flags shape the traffic: sortPending
 * turns the next requestSortOrReset into a sort instead of a reset, and directoryRequested
 * suppresses repeat directory requests until the directory branch has run. Tags are cached
 * statically in tagsCache, which loadTags fills and the tags action overwrites.
 */
package net.calvivik.appswitch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.crawl.CategoryCrawler;
import net.calvivik.appswitch.crawl.PayloadLoadTask;
import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppList;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.realm.AppTag;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.PerfTracer;

public class RealmActionReceiver extends BroadcastReceiver
{
    /**
     * Shared by loadTags and the tags action; null means the tags have not been loaded yet.
     */
    private static List tagsCache = null;

    /**
     * Each action is the class simple name plus a suffix, e.g. RealmActionReceiver.reset, and
     * onReceive matches it exactly.
     */
    private static final String resetAction = RealmActionReceiver.class.getSimpleName() + ".reset";
    private static final String sortAction = RealmActionReceiver.class.getSimpleName() + ".sort";
    private static final String sortMenuAction = RealmActionReceiver.class.getSimpleName() + ".sort_menu";
    private static final String TAGS = RealmActionReceiver.class.getSimpleName() + ".tags";
    private static final String deleteAction = RealmActionReceiver.class.getSimpleName() + ".delete";
    private static final String getDirectoryAction = RealmActionReceiver.class.getSimpleName() + ".get_directory";
    private static final String resetIconsAction = RealmActionReceiver.class.getSimpleName() + ".reset_icons";

    /**
     * Each call registers fresh receiver instances for every action, so a second call would
     * deliver each broadcast twice; this is meant to run once.
     */
    public static void registerActions(AppSwapApplication application) {
        LocalBroadcastManager.getInstance(application).registerReceiver(new RealmActionReceiver(), new IntentFilter(deleteAction));
        LocalBroadcastManager.getInstance(application).registerReceiver(new RealmActionReceiver(), new IntentFilter(sortAction));
        LocalBroadcastManager.getInstance(application).registerReceiver(new RealmActionReceiver(), new IntentFilter(resetAction));
        LocalBroadcastManager.getInstance(application).registerReceiver(new RealmActionReceiver(), new IntentFilter(sortMenuAction));
        LocalBroadcastManager.getInstance(application).registerReceiver(new RealmActionReceiver(), new IntentFilter(TAGS));
        LocalBroadcastManager.getInstance(application).registerReceiver(new RealmActionReceiver(), new IntentFilter(getDirectoryAction));
        LocalBroadcastManager.getInstance(application).registerReceiver(new RealmActionReceiver(), new IntentFilter(resetIconsAction));
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Timing is recorded per branch and reported once at the end, whichever action ran.
        PerfTracer perf =  PerfTracer.create("RealmReceiver");
        if (resetIconsAction.equals(intent.getAction())) {
            AppSwapApplication.getInstance().resetIconPack(new NoopRunnable(this));

        } else if (resetAction.equals(intent.getAction())) {
            // Clears the cached t9Query and sortKey fields on each queried app without opening a
            // transaction; a null list is skipped.
            AppList apps = new AppQuery().queryApps();
            if (apps != null) {
                for (AppItem app : apps) {
                    app.t9Query = null;
                    app.sortKey = null;
                }
            }
        }
        else if (sortAction.equals(intent.getAction())) {
            final Realm realm = Realm.getInstance(context) ;
            try {
                // The sort mode is read from the app_sort preference, defaulting to mru, and
                // stored statically before reordering.
                AppSwapApplication.sortMode = PreferenceManager.getDefaultSharedPreferences(context).getString("app_sort", "mru");
                final AppList apps = new AppQuery().queryApps();
                if (apps.size() > 0) {
                    // The apps are copied into a plain list before the write transaction opens.
                    final List<AppItem> sortedApps = new ArrayList<AppItem>(apps.size());
                    for (AppItem app : apps) {
                        sortedApps.add(app);
                    }

                    realm.beginTransaction();
                    try {
                        // Commits on success; on failure it cancels and rethrows to the outer
                        // catch, which reports the error.
                        InstanceHolder.instance.reorderPinned(sortedApps);
                        realm.commitTransaction();
                    } catch (RuntimeException e) {
                        realm.cancelTransaction();
                        throw e;
                    }
                    // This step is recorded only when there was at least one app to sort.
                    perf.markStep(sortAction);
                }
            } catch (Exception e) {
                CrashReporter.report(e);
            } finally {
                realm.close();
            }
        }
        else if (TAGS.equals(intent.getAction())) {
            final Realm realm = Realm.getInstance(context) ;
            try {
                realm.beginTransaction();
                // The write transaction stays open across the count refresh and the menu refresh,
                // and is committed last.
                tagsCache = InstanceHolder.instance.refreshTagCounts(realm);
                perf.markStep(TAGS);
                MenuAdapter.refreshAll();
                realm.commitTransaction();
            } catch (Exception e) {
                realm.cancelTransaction();
                CrashReporter.report(e);
            } finally {
                realm.close();
            }
        }
        else if (sortMenuAction.equals(intent.getAction())) {
            // The list arrives in display order, and each item's index becomes its pin position.
            final ArrayList<MenuAdapter.Item> items = intent.getParcelableArrayListExtra("list");

            final Realm realm = Realm.getInstance(context) ;
            try {
                realm.beginTransaction();

                // Example: items [category A, tag B, category C] get pin positions 0, 1 and 2. An
                // item with neither a category nor a tag still uses up a position.
                int pinPosition = 0;
                for (MenuAdapter.Item item : items) {
                    if (item.category != null) {
                        // Every category row with this name is updated, copied into a list first,
                        // while a tag is looked up as a single row.
                        final RealmResults<AppCategory> categories = realm.where(AppCategory.class).equalTo("category", item.category).findAll();
                        List<AppCategory> list = new ArrayList<>(categories);
                        for (AppCategory cat: list) {
                            cat.setPinPosition(pinPosition);
                            cat.setHidden(item.hidden);
                        }
                    }
                    else if (item.tag != null) {
                        AppTag tag = realm.where(AppTag.class).equalTo("tag", item.tag).findFirst();
                        tag.setPinPosition(pinPosition);
                        tag.setHidden(item.hidden);
                    }
                    pinPosition++;
                }

                realm.commitTransaction();
            } catch (Exception e) {
                realm.cancelTransaction();
                CrashReporter.report(e);
            } finally {
                realm.close();
            }
        }
        else if (deleteAction.equals(intent.getAction())) {

            final Realm realm = Realm.getInstance(context) ;
            try {
                realm.beginTransaction();
                final String packageId = intent.getStringExtra("packageId");
                String activityName = null;
                if (intent.hasExtra("activityName")) {
                    activityName = intent.getStringExtra("activityName");
                }
                // Shortcuts are cleared before the rows are removed, using the same package and
                // optional activity name.
                ShortcutStore.clearShortcuts(packageId, activityName);

                InstanceHolder.instance.removeInstalled(realm, packageId, activityName);
                realm.commitTransaction();
            } catch (Exception e) {
                realm.cancelTransaction();
                CrashReporter.report(e);
            } finally {
                realm.close();
            }
        }
        else if (getDirectoryAction.equals(intent.getAction())) {
            final CategoryCrawler crawler = CategoryCrawler.getInstance();
            final SharedPreferences sharedPreferences =
                    context.getSharedPreferences("Categories", Context.MODE_PRIVATE);

            long payloadLastLoaded = sharedPreferences.getLong("payloadLastLoaded1", 0);
            // The category payload is loaded only when it has never been loaded (timestamp 0) and
            // no crawl is in progress. The crawling flag is set before the task starts, so repeat
            // requests skip the load.
            if (payloadLastLoaded == 0 && !CategoryCrawler.crawling) {
                CategoryCrawler.crawling = true;
                AppSwapApplication.sendEvent("backend","getlist", Locale.getDefault().getLanguage(), 1l);
                PayloadLoadTask task =
                        new PayloadLoadTask(crawler, context);
                task.execute();
            }
            // Cleared whether or not a load started, so requestDirectory can broadcast again.
            directoryRequested = false;
        }
        perf.report();
    }

    private static boolean sortPending = false;
    /**
     * Sends a sort if markSortPending was called since the last request, otherwise a reset, and
     * clears the flag. For example, markSortPending followed by two calls yields a sort and then a
     * reset.
     */
    public static void requestSortOrReset() {
        if (sortPending) {
            sortPending = false;
            Intent intent = new Intent("RealmReceiver");
            intent.setAction(sortAction);
            LocalBroadcastManager.getInstance(AppSwapApplication.getInstance()).sendBroadcast(intent);

        } else {
            Intent intent = new Intent("RealmReceiver");
            intent.setAction(resetAction);
            LocalBroadcastManager.getInstance(AppSwapApplication.getInstance()).sendBroadcast(intent);
        }
    }

    public static void requestTags() {
        Intent intent = new Intent("RealmReceiver");
        intent.setAction(TAGS);
        LocalBroadcastManager.getInstance(AppSwapApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Returns the cached list if there is one. Otherwise it queries the tags in pin order and
     * caches them, so later calls get the first result until the tags action replaces it.
     */
    public static List loadTags(Realm realm) {
        if (tagsCache == null) {
            List<AppTag> tags = InstanceHolder.instance.queryTagsByPin(realm);
            tagsCache = tags;
            return tags;
        }
        return tagsCache;
    }

    public static void markSortPending() {
        sortPending = true;
    }
    public static void requestSortMenu(ArrayList<MenuAdapter.Item> list) {
        Intent intent = new Intent("RealmReceiver");
        intent.setAction(sortMenuAction);
        intent.putParcelableArrayListExtra("list", list);
        LocalBroadcastManager.getInstance(AppSwapApplication.getInstance()).sendBroadcast(intent);
    }
    private static boolean directoryRequested = false;

    /**
     * Ignores calls until the directory branch clears directoryRequested, so a burst of requests
     * sends a single broadcast.
     */
    public static void requestDirectory() {
        if (directoryRequested) return;
        directoryRequested = true;
        Intent intent = new Intent("RealmReceiver");
        intent.setAction(getDirectoryAction);
        LocalBroadcastManager.getInstance(AppSwapApplication.getInstance()).sendBroadcast(intent);
    }

    public static void migrateIconsIfNeeded() {
        // A version code of 352 or lower triggers one icon reset. versionCode is then raised to
        // 4380000, so later calls in this process do nothing; the event label joins the old and
        // new codes, e.g. 300_4380000.
        if (AppSwapApplication.versionCode <= 352) {
            AppSwapApplication.sendEvent("migrate","apps", AppSwapApplication.versionCode + "_4380000", 1l);
            AppSwapApplication.versionCode = 4380000;
            Intent intent = new Intent("RealmReceiver");
            intent.setAction(resetIconsAction);
            LocalBroadcastManager.getInstance(AppSwapApplication.getInstance()).sendBroadcast(intent);
        }
    }

}
