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
import net.calvivik.appswitch.TransactionRetryException;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.iconpack.IconPackLoader;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.TaskExecutors;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds the AppItem list, either from apps already stored in realm2 or from a full PackageManager
 * scan. Progress goes to a weakly held listener.
 */
public final class AppLoader {
    private static int processedCount;
    private static int totalCount;
    /**
     * Held weakly so the loader does not keep the listener alive. reportProgress casts it to
     * ProgressListener.
     */
    public static WeakReference progressRef;

    /**
     * Does nothing when no listener is set or it has been collected. Otherwise it posts to the
     * main thread.
     */
    public static void reportProgress(int processedCount, int totalCount) {
        if (progressRef != null) {
            ProgressListener listener = (ProgressListener) progressRef.get();
            if (listener != null) {
                TaskExecutors.postToMain(new ProgressRunnable(listener, processedCount, totalCount));
            }
        }
    }

    /**
     * With ignore null and stored non-contact apps present, the list is rebuilt from storage.
     * Otherwise the installed packages are scanned. When ignore is non-null, ids in it are
     * skipped, each added activity is reported as missing, and no transaction is begun or
     * committed here.
     */
    public static ArrayList<AppItem> loadApps(Realm realm, Realm realm2, Set<String> ignore) {
        List<AppInstalled> existingApps = InstanceHolder.instance.queryNonContactApps(realm2);
        ArrayList<AppItem> newArrayList = null;
        if (existingApps.size() != 0 && ignore == null) {
            newArrayList = new ArrayList<>(existingApps.size());
            AppItem mutableAction;
            for (AppInstalled riAppInstalled : new ArrayList<>(existingApps)) {
                mutableAction = new AppItem(riAppInstalled);
                // Only items with no stored image path get an icon loaded, each in its own
                // transaction. On a RuntimeException that transaction is cancelled and the error
                // rethrown, while icons committed earlier stay saved.
                if (mutableAction.installed.getImagePath() == null || mutableAction.installed.getImagePath().equals("")) {
                    try {
                        realm2.beginTransaction();
                        IconLoader.loadIcon(AppSwapApplication.getInstance(), mutableAction, null, null);
                        realm2.commitTransaction();
                    } catch (RuntimeException e) {
                        realm2.cancelTransaction();
                        throw e;
                    }
                }
                newArrayList.add(mutableAction);
            }
        } else {
            try {
                // One transaction covers the whole scan. It is committed in the finally block, so
                // writes made before an exception are committed too.
                if (ignore == null) realm2.beginTransaction();
                ArrayList<AppItem> ret = new ArrayList<>();
                final PackageManager pm = AppSwapApplication.getInstance().getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);

                // Counting starts at 1, so with 120 packages the reports run 1/120 through
                // 120/120.
                processedCount = 1;
                totalCount = packages.size();

                for (PackageInfo pi : packages) {
                    if (ignore == null)
                        reportProgress(processedCount++,totalCount);
                    final Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setPackage(pi.packageName);
                    List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                    // A package with no launcher activity is tried as an icon pack, unless
                    // "package/iconpack" is in ignore. NameNotFoundException skips it. IOException
                    // adds it as "noactivity" when it is not a system app. A parse error is
                    // reported.
                    if ((activities.size() == 0) && (ignore == null || !ignore.contains(pi.packageName+"/"+"iconpack"))) {

                        try {
                            new StringBuilder().append("Trying icon pack for  ").append(pi.packageName);
                            new IconPackLoader(AppSwapApplication.getInstance(), null, pi.packageName,true);

                            new StringBuilder().append("Iconpack only ").append(pi.packageName);
                            ret.add(buildAppFromPackage(realm, realm2, pi, "iconpack"));
                        } catch (PackageManager.NameNotFoundException e) {
                            new StringBuilder().append("Not Iconpack ").append(e);
                            // do nothing
                        } catch (IOException e) {
                            new StringBuilder().append("Not Iconpack ").append(e);
                            try {
                                // Mask 1 is the same bit as ApplicationInfo.FLAG_SYSTEM.
                                final boolean system = 0 != (pi.applicationInfo.flags & 1);

                                if (!system) {
                                    ret.add(buildAppFromPackage(realm, realm2, pi, "noactivity"));
                                }
                            } catch (Exception e1) {
                                // ignored
                            }
                        } catch (XmlPullParserException e) {
                            new StringBuilder().append("Not Iconpack ").append(e);
                            // problem reading
                            CrashReporter.report(e);
                        }
                    }
                    for (ResolveInfo info : activities) {

                        if (info.activityInfo.applicationInfo.packageName == null) {
                            continue;
                        }
                        if (ignore == null || !ignore.contains(info.activityInfo.applicationInfo.packageName + "/" + info.activityInfo.name)) {
                            try {
                                // Activities of packages with no launch intent at all are left
                                // out.
                                if (AppSwapApplication.getInstance().getPackageManager().getLaunchIntentForPackage(info.activityInfo.applicationInfo.packageName) == null) {
                                    continue;
                                }

                                ret.add(buildAppFromActivity(realm, realm2, info));

                                //we only report missing action, so if this list is not null
                                if (ignore != null) {
                                    new StringBuilder().append("Add missing ").append(info.activityInfo.applicationInfo.packageName).append("/").append(info.activityInfo.name);
                                    AppSwapApplication.sendEvent("apps", "missing", info.activityInfo.applicationInfo.packageName + "/" + info.activityInfo.name, 1L);
                                }

                            } catch (PackageManager.NameNotFoundException e) {
                                new StringBuilder().append(info.activityInfo.applicationInfo.packageName).append(" not found");
                            } catch (TransactionRetryException e) {
                                new StringBuilder().append(info.activityInfo.applicationInfo.packageName).append(" filtered"); // not an error
                            } catch (Exception e) {
                                CrashReporter.report(e);
                            }
                        }
                    }
                }
                // Pinned items are reordered before returning. The commit in finally runs after
                // this.
                InstanceHolder.instance.reorderPinned(ret);
                return ret;
            } finally {
                if (ignore ==null) realm2.commitTransaction();
            }


        }
        return newArrayList;
    }


    /**
     * activityName is a marker, "iconpack" or "noactivity", stored in place of a real activity.
     * Such records are always hidden, and only "iconpack" sets the icon-pack flag.
     */
    private static AppItem buildAppFromPackage(Realm realm, Realm realm2, PackageInfo pi, String activityName) throws PackageManager.NameNotFoundException {
        AppInstalled riAppInstalled = InstanceHolder.instance.getOrCreateInstalled(realm2, pi.packageName, activityName, true);
        riAppInstalled.setVersionCode(pi.versionCode);
        riAppInstalled.setPackageId(pi.applicationInfo.packageName);
        riAppInstalled.setActivityName(activityName);

        boolean system = 0 != (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
        riAppInstalled.setSystemUpdated(0 != (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP));
        // An updated system app counts as systemUpdated, not system.
        riAppInstalled.setSystem(system && !riAppInstalled.isSystemUpdated());

        riAppInstalled.setName(pi.applicationInfo.loadLabel(AppSwapApplication.getInstance().getPackageManager()).toString());
        final AppItem mutableAction;
        mutableAction = new AppItem(riAppInstalled);
        IconLoader.cacheIcon(AppSwapApplication.getInstance(), mutableAction);
        mutableAction.checkIconPack(AppSwapApplication.getInstance());
        if (!AppSwapApplication.getInstance().getPackageManager().getApplicationInfo(riAppInstalled.getPackageId(), 0).enabled) {
            new StringBuilder().append(pi.packageName).append(" disabled");
            // Status -2 marks a disabled app. queryApps hides that status unless a status filter
            // is set.
            riAppInstalled.setStatus(-2);
        }
        riAppInstalled.setIconPack("iconpack".equals(activityName));
        riAppInstalled.setHidden(true);

        assignCategory(realm, realm2, riAppInstalled);

        mutableAction.refreshSearchString();
        return mutableAction;

    }

    /**
     * getPackageInfo runs before the exclusion checks, so a missing package throws
     * NameNotFoundException first. Exclusions match either the package id or "package/activity".
     */
    public static AppItem buildAppFromActivity(Realm realm, Realm realm2, ResolveInfo info) throws PackageManager.NameNotFoundException, TransactionRetryException {
        AppItem mutableAction;
        boolean system;
        PackageInfo pi = AppSwapApplication.getInstance().getPackageManager().
                getPackageInfo(info.activityInfo.applicationInfo.packageName, 0);

        if (ExcludedPackages.excludedPackages.contains(info.activityInfo.applicationInfo.packageName)) {
            throw new TransactionRetryException();
        }
        if (ExcludedPackages.excludedPackages.contains(info.activityInfo.applicationInfo.packageName + "/" + info.activityInfo.name)) {
            throw new TransactionRetryException();
        }
        if (AppSwapApplication.getInstance().getPackageManager().getLaunchIntentForPackage(info.activityInfo.applicationInfo.packageName) == null) {
            throw new TransactionRetryException();
        }
        AppInstalled riAppInstalled = InstanceHolder.instance.getOrCreateInstalled(realm2, info.activityInfo.applicationInfo.packageName, info.activityInfo.name, true);
        riAppInstalled.setVersionCode(pi.versionCode);
        riAppInstalled.setPackageId(pi.applicationInfo.packageName);
        riAppInstalled.setActivityName(info.activityInfo.name);

        system = 0 != (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
        riAppInstalled.setSystemUpdated(0 != (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP));
        riAppInstalled.setSystem(system && !riAppInstalled.isSystemUpdated());

        // The label comes from the activity, not the application, so two activities in one package
        // can carry different names.
        riAppInstalled.setName(info.loadLabel(AppSwapApplication.getInstance().getPackageManager()).toString());
        mutableAction = new AppItem(riAppInstalled);
        IconLoader.cacheIcon(AppSwapApplication.getInstance(), mutableAction);

        mutableAction.checkIconPack(AppSwapApplication.getInstance());


        if (!AppSwapApplication.getInstance().getPackageManager().getApplicationInfo(riAppInstalled.getPackageId(), 0).enabled) {
            new StringBuilder().append(pi.packageName).append(" disabled");
            riAppInstalled.setStatus(-2);
        }

        assignCategory(realm, realm2, riAppInstalled);

        mutableAction.refreshSearchString();
        return mutableAction;

    }

    /**
     * Copies a package's category from realm into realm2, reusing a stored category with the same
     * category and subcategory, or creating one. It does nothing when realm is null or the package
     * matches other than exactly once. Creating an object requires realm2 to be in a write
     * transaction.
     */
    public static void assignCategory(Realm realm, Realm realm2, AppInstalled App2Save) {
        //associate with known package and category
        if (realm != null) {
            AppCategory cat = null;
            String packageId = App2Save.getPackageId();

            RealmResults<AppPackage> myapp = realm.where(AppPackage.class).equalTo("packageId", packageId).findAll();

            if (myapp.size() == 1) {
                cat = InstanceHolder.instance.findCategory(realm, myapp.first().getCategory().getCategory(), myapp.first().getCategory().getSubCategory());
            }

            if (cat != null) {
                AppCategory savedCat = InstanceHolder.instance.findCategory(realm2, cat.getCategory(), cat.getSubCategory());
                if (savedCat == null) {
                    savedCat = realm2.createObject(AppCategory.class);
                    savedCat.setCategory(cat.getCategory());
                    savedCat.setSubCategory(cat.getSubCategory());
                }
                App2Save.setCategory(savedCat);
            }
        }

    }
}
