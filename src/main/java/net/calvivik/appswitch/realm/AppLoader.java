/*
 * Produces the app list in one of two ways chosen by loadApps' arguments. With stored non-contact
 * apps and no ignore set, it wraps the stored rows and only loads icons for rows that lack an
 * image path. Otherwise it scans every installed package, building entries through
 * buildAppFromActivity or buildAppFromPackage, both of which write into defaultRealm via
 * getOrCreateInstalled and assignCategory. With a null ignore set the scan is one write
 * transaction with progress reports; with an ignore set it only adds entries the set lacks and
 * logs each one as missing.
 */
package net.calvivik.appswitch.realm;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.calvivik.appswitch.ExcludedPackages;
import net.calvivik.appswitch.SkippedActivityException;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.iconpack.IconPackLoader;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.TaskExecutors;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds the AppItem list, either from apps already stored in defaultRealm or from a full
 * PackageManager scan. Progress goes to a weakly held listener.
 */
public final class AppLoader {
    private static int processedCount;
    private static int totalCount;
    /**
     * Expected to hold a ProgressListener; reportProgress casts the referent, so any other type
     * throws ClassCastException, while a null or cleared reference just drops the report.
     */
    public static WeakReference progressRef;

    public static void reportProgress(int processedCount, int totalCount) {
        if (progressRef != null) {
            ProgressListener listener = (ProgressListener) progressRef.get();
            if (listener != null) {
                // The counts are copied into a ProgressRunnable, so each posted report keeps the
                // values of this call.
                TaskExecutors.postToMain(new ProgressRunnable(listener, processedCount, totalCount));
            }
        }
    }

    public static ArrayList<AppItem> loadApps(Realm directoryRealm, Realm defaultRealm, Set<String> ignore) {
        // When this is non-empty and no ignore set is given, these stored rows are reused instead
        // of scanning the device.
        List<AppInstalled> existingApps = InstanceHolder.instance.queryNonContactApps(defaultRealm);
        ArrayList<AppItem> storedItems = null;
        if (existingApps.size() != 0 && ignore == null) {
            storedItems = new ArrayList<>(existingApps.size());
            AppItem item;
            for (AppInstalled installed : new ArrayList<>(existingApps)) {
                item = new AppItem(installed);
                // Only rows whose image path is null or empty get an icon loaded; each load has
                // its own transaction, which is cancelled before a RuntimeException is rethrown so
                // the realm is not left in a transaction.
                if (item.installed.getImagePath() == null || item.installed.getImagePath().equals("")) {
                    try {
                        defaultRealm.beginTransaction();
                        IconLoader.loadIcon(AppSwapApplication.getInstance(), item, null, null);
                        defaultRealm.commitTransaction();
                    } catch (RuntimeException e) {
                        defaultRealm.cancelTransaction();
                        throw e;
                    }
                }
                storedItems.add(item);
            }
        } else {
            try {
                // A null ignore set means a full rebuild: all writes share one transaction,
                // committed in the finally block whether the scan returns or throws. With an
                // ignore set no transaction is opened here.
                if (ignore == null) defaultRealm.beginTransaction();
                ArrayList<AppItem> scannedItems = new ArrayList<>();
                final PackageManager pm = AppSwapApplication.getInstance().getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);

                // Post-incremented once per package, so with 120 packages the reports run from
                // 1/120 to 120/120.
                processedCount = 1;
                totalCount = packages.size();

                for (PackageInfo packageInfo : packages) {
                    if (ignore == null)
                        reportProgress(processedCount++,totalCount);
                    final Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setPackage(packageInfo.packageName);
                    List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                    // A package with no launcher activity is tried as an icon pack unless the
                    // ignore set already has its package/iconpack key; for package p, an ignore
                    // set holding "p/iconpack" skips it entirely.
                    if ((activities.size() == 0) && (ignore == null || !ignore.contains(packageInfo.packageName+"/"+"iconpack"))) {

                        try {
                            // The loader is built only as a probe: if construction succeeds the
                            // package is added as an icon pack; NameNotFoundException drops it,
                            // IOException falls back to adding it under the activity name
                            // noactivity, and an XML parse error is reported.
                            new IconPackLoader(AppSwapApplication.getInstance(), null, packageInfo.packageName,true);

                            scannedItems.add(buildAppFromPackage(directoryRealm, defaultRealm, packageInfo, "iconpack"));
                        } catch (PackageManager.NameNotFoundException e) {
                            // do nothing
                        } catch (IOException e) {
                            try {
                                // In the fallback, system packages are not added, and any failure
                                // while building the entry is ignored.
                                final boolean system = 0 != (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);

                                if (!system) {
                                    scannedItems.add(buildAppFromPackage(directoryRealm, defaultRealm, packageInfo, "noactivity"));
                                }
                            } catch (Exception e1) {
                                // ignored
                            }
                        } catch (XmlPullParserException e) {
                            // problem reading
                            CrashReporter.report(e);
                        }
                    }
                    for (ResolveInfo info : activities) {

                        if (info.activityInfo.applicationInfo.packageName == null) {
                            continue;
                        }
                        // Activities are keyed as package/activity, the same form ShortcutStore
                        // compares against its preference values.
                        if (ignore == null || !ignore.contains(info.activityInfo.applicationInfo.packageName + "/" + info.activityInfo.name)) {
                            try {
                                // Packages without a launch intent are skipped here, before
                                // building, so they never reach buildAppFromActivity's own check.
                                if (AppSwapApplication.getInstance().getPackageManager().getLaunchIntentForPackage(info.activityInfo.applicationInfo.packageName) == null) {
                                    continue;
                                }

                                scannedItems.add(buildAppFromActivity(directoryRealm, defaultRealm, info));

                                //we only report missing action, so if this list is not null
                                if (ignore != null) {
                                    // Only the missing-entries scan, with an ignore set, sends
                                    // this event, once per added activity.
                                    AppSwapApplication.sendEvent("apps", "missing", info.activityInfo.applicationInfo.packageName + "/" + info.activityInfo.name, 1L);
                                }

                            } catch (PackageManager.NameNotFoundException e) {
                            } catch (SkippedActivityException e) {
                                // excluded, not an error
                            } catch (Exception e) {
                                // Failed name lookups and excluded activities are dropped
                                // silently; any other failure is reported and the scan moves on to
                                // the next activity.
                                CrashReporter.report(e);
                            }
                        }
                    }
                }
                // Pinned entries are reordered only in the scanned list; the stored-rows path
                // returns its list without this step.
                InstanceHolder.instance.reorderPinned(scannedItems);
                return scannedItems;
            } finally {
                if (ignore ==null) defaultRealm.commitTransaction();
            }


        }
        return storedItems;
    }


    /**
     * Builds a hidden entry for a package with no launcher activity, keyed by the package name
     * plus activityName (iconpack or noactivity). The label is the application's, the icon pack
     * flag is true only for iconpack, and a disabled application gets status -2, which AppQuery
     * leaves out unless a status filter is set.
     */
    private static AppItem buildAppFromPackage(Realm directoryRealm, Realm defaultRealm, PackageInfo packageInfo, String activityName) throws PackageManager.NameNotFoundException {
        AppInstalled installed = InstanceHolder.instance.getOrCreateInstalled(defaultRealm, packageInfo.packageName, activityName, true);
        installed.setVersionCode(packageInfo.versionCode);
        installed.setPackageId(packageInfo.applicationInfo.packageName);
        installed.setActivityName(activityName);

        boolean system = 0 != (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
        installed.setSystemUpdated(0 != (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP));
        // Only system apps without updates count as system: FLAG_SYSTEM together with
        // FLAG_UPDATED_SYSTEM_APP gives systemUpdated true and system false, while FLAG_SYSTEM
        // alone gives system true.
        installed.setSystem(system && !installed.isSystemUpdated());

        installed.setName(packageInfo.applicationInfo.loadLabel(AppSwapApplication.getInstance().getPackageManager()).toString());
        final AppItem item = new AppItem(installed);
        IconLoader.cacheIcon(AppSwapApplication.getInstance(), item);
        item.checkIconPack(AppSwapApplication.getInstance());
        if (!AppSwapApplication.getInstance().getPackageManager().getApplicationInfo(installed.getPackageId(), 0).enabled) {
            installed.setStatus(-2);
        }
        installed.setIconPack("iconpack".equals(activityName));
        installed.setHidden(true);

        assignCategory(directoryRealm, defaultRealm, installed);

        item.refreshSearchString();
        return item;

    }

    /**
     * Builds the entry for one launcher activity, labelled with the activity's own label.
     * getPackageInfo runs first, so an uninstalled package fails with NameNotFoundException even
     * if excluded; the three SkippedActivityException checks (excluded package, excluded
     * package/activity, no launch intent) come before getOrCreateInstalled, so a skipped activity
     * writes nothing.
     */
    public static AppItem buildAppFromActivity(Realm directoryRealm, Realm defaultRealm, ResolveInfo info) throws PackageManager.NameNotFoundException, SkippedActivityException {
        AppItem item;
        boolean system;
        PackageInfo packageInfo = AppSwapApplication.getInstance().getPackageManager().
                getPackageInfo(info.activityInfo.applicationInfo.packageName, 0);

        if (ExcludedPackages.excludedPackages.contains(info.activityInfo.applicationInfo.packageName)) {
            throw new SkippedActivityException();
        }
        if (ExcludedPackages.excludedPackages.contains(info.activityInfo.applicationInfo.packageName + "/" + info.activityInfo.name)) {
            throw new SkippedActivityException();
        }
        if (AppSwapApplication.getInstance().getPackageManager().getLaunchIntentForPackage(info.activityInfo.applicationInfo.packageName) == null) {
            throw new SkippedActivityException();
        }
        AppInstalled installed = InstanceHolder.instance.getOrCreateInstalled(defaultRealm, info.activityInfo.applicationInfo.packageName, info.activityInfo.name, true);
        installed.setVersionCode(packageInfo.versionCode);
        installed.setPackageId(packageInfo.applicationInfo.packageName);
        installed.setActivityName(info.activityInfo.name);

        system = 0 != (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
        installed.setSystemUpdated(0 != (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP));
        installed.setSystem(system && !installed.isSystemUpdated());

        installed.setName(info.loadLabel(AppSwapApplication.getInstance().getPackageManager()).toString());
        item = new AppItem(installed);
        IconLoader.cacheIcon(AppSwapApplication.getInstance(), item);

        item.checkIconPack(AppSwapApplication.getInstance());


        if (!AppSwapApplication.getInstance().getPackageManager().getApplicationInfo(installed.getPackageId(), 0).enabled) {
            installed.setStatus(-2);
        }

        assignCategory(directoryRealm, defaultRealm, installed);

        item.refreshSearchString();
        return item;

    }

    /**
     * Copies a package's category from directoryRealm into defaultRealm, reusing a stored category
     * with the same category and subcategory, or creating one. It does nothing when directoryRealm
     * is null or the package matches other than exactly once. Creating an object requires
     * defaultRealm to be in a write transaction.
     */
    public static void assignCategory(Realm directoryRealm, Realm defaultRealm, AppInstalled installed) {
        //associate with known package and category
        if (directoryRealm != null) {
            AppCategory category = null;
            String packageId = installed.getPackageId();

            RealmResults<AppPackage> packages = directoryRealm.where(AppPackage.class).equalTo("packageId", packageId).findAll();

            if (packages.size() == 1) {
                // The directory category is looked up again by its category and subcategory
                // values, so category stays null if findCategory finds no match there.
                category = InstanceHolder.instance.findCategory(directoryRealm, packages.first().getCategory().getCategory(), packages.first().getCategory().getSubCategory());
            }

            if (category != null) {
                AppCategory savedCategory = InstanceHolder.instance.findCategory(defaultRealm, category.getCategory(), category.getSubCategory());
                if (savedCategory == null) {
                    savedCategory = defaultRealm.createObject(AppCategory.class);
                    savedCategory.setCategory(category.getCategory());
                    savedCategory.setSubCategory(category.getSubCategory());
                }
                installed.setCategory(savedCategory);
            }
        }

    }
}
