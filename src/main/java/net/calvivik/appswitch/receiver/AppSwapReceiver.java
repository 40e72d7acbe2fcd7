/*
 * Keeps the stored launcher-activity rows in step with package broadcasts from the system. A
 * changed package has each stored row set to enabled or disabled status. If it has no stored rows,
 * it falls through to the added path. The added path queries the package's launcher activities,
 * builds or refreshes a row for each in its own transaction, and deletes stored rows the query no
 * longer returns. A removed package that is not being replaced has its rows deleted. Most paths
 * end by marking a sort pending and requesting it through RealmActionReceiver.
 */
package net.calvivik.appswitch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvivik.appswitch.SkippedActivityException;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppLoader;
import net.calvivik.appswitch.realm.InstanceHolder;

/**
 * Event for added / removed / enabled / disabled apps
 */
public class AppSwapReceiver extends BroadcastReceiver
{

    /**
     * The package id comes from the data string with the package: prefix stripped, e.g.
     * package:com.example.mail gives com.example.mail. A null intent or data string ends handling
     * at once.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null || intent.getDataString() == null) {
            return;
        }

        // The changed branch sets this so that a package with no stored rows is then processed by
        // the added branch below.
        boolean handleAsAdded = false;
        if (Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {
            final String packageId = intent.getDataString().replace("package:", "");
            if ("net.calvivik.appswitch".equals(packageId)) {
                // changes to this app itself are ignored
                return;
            }
            // This is the default Realm, which holds the installed rows; the finally block below
            // closes it.
            Realm installedRealm = Realm.getInstance(context) ;

            // App enabled / disabled:
            boolean noActivities = true;
            // Records whether beginTransaction ran, so the catch only cancels a transaction that
            // is really open.
            boolean inTransaction = false;
            // A failed status update skips the sort request below, but the added branch can still
            // run.
            boolean changeFailed = false;
            try {
                PackageManager pm = context.getPackageManager();
                // If the package is not found, the catch below reports it and sets changeFailed.
                ApplicationInfo info = pm.getApplicationInfo(packageId, 0);

                List<AppInstalled> storedRows = InstanceHolder.instance.findInstalledByPackage(installedRealm, packageId);
                // copy the results before opening the transaction
                List<AppInstalled> list = new ArrayList<>(storedRows);
                installedRealm.beginTransaction();
                inTransaction = true;
                for (AppInstalled app : list) {
                    // A single stored row is enough to mark the package as known, so the added
                    // branch is not triggered.
                    noActivities = false;
                    // Every activity row of the package takes the application-wide enabled flag:
                    // -2 when disabled, 0 when enabled.
                    if (!info.enabled) {
                        app.setStatus(-2); // disabled
                    } else {
                        app.setStatus(0); // enabled
                    }
                }
                installedRealm.commitTransaction();

            } catch (Exception e) {
                if (inTransaction) {
                    installedRealm.cancelTransaction();
                }
                CrashReporter.report(e);
                changeFailed = true;
            }
            finally {
                installedRealm.close();
            }
            if (!changeFailed) {
                try {
                    // Marking first makes requestSortOrReset send a sort broadcast rather than a
                    // reset.
                    RealmActionReceiver.markSortPending();
                    RealmActionReceiver.requestSortOrReset();
                } catch (Exception e) {
                    CrashReporter.report(e);
                }
            }
            // no known activities for this package: handle it like a new install
            handleAsAdded = noActivities;
        }

        // Reached for ACTION_PACKAGE_ADDED, or for a changed package with no stored rows. Either
        // way the package id is parsed again from the same data string.
        if (handleAsAdded || Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            final String packageId = intent.getDataString().replace("package:", "");
            if ("net.calvivik.appswitch".equals(packageId)) return;

            // Decides whether each built item is flagged as updated or as added.
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

            // AppItem installed: enter new package into database
            Realm installedRealm = Realm.getInstance(context) ;
            // The directory Realm transaction spans the whole add pass and is committed only after
            // every activity has been processed. A RuntimeException cancels it and is rethrown.
            final Realm directoryRealm = Realm.getInstance(context, "directory.realm") ;

            try {
                directoryRealm.beginTransaction();

                // 1. get known activities for given package
                List<AppInstalled> storedRows = InstanceHolder.instance.findInstalledByPackage(installedRealm, packageId);
                // index the known activities by activity name
                final Map<String, AppInstalled> storedActivities = new HashMap<>();
                for (AppInstalled app: storedRows) {
                    // Rows are keyed by activity name, so a later row with the same name replaces
                    // the earlier one in the map.
                    storedActivities.put(app.getActivityName(), app);
                }
                try {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setPackage(packageId);

                    // Only this package's launcher activities are returned. An empty result leaves
                    // every stored row in storedActivities, and all of them are removed below.
                    List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                    for (ResolveInfo info : activities) {

                        // An activity without a name cannot be matched to a stored row, so it is
                        // skipped.
                        if (info.activityInfo.name == null)
                            continue;

                        // Each activity the query still returns is dropped from the map, so
                        // whatever remains afterwards is stale and is deleted below.
                        AppInstalled stored = storedActivities.get(info.activityInfo.name);
                        if (stored != null) {
                            storedActivities.remove(info.activityInfo.name);
                        }

                        try {
                            final AppItem appItem;
                            try {

                                // Each activity gets its own installed-Realm transaction, so a
                                // failure cancels only that activity's changes.
                                installedRealm.beginTransaction();
                                appItem = AppLoader.buildAppFromActivity(directoryRealm, installedRealm, info);
                                if (replacing) {
                                    appItem.setUpdated(true); // existing app updated
                                } else {
                                    appItem.setAdded(true); // new app installed
                                }

                                installedRealm.commitTransaction();
                            } catch (SkippedActivityException | PackageManager.NameNotFoundException e) {
                                installedRealm.cancelTransaction();
                                throw e;
                            } catch (RuntimeException e) {
                                CrashReporter.report(e);
                                installedRealm.cancelTransaction();
                                throw e;
                            }

                            // Items that have no category yet are crawled on the background pool
                            // through ActivityUpdateTransaction.
                            if (appItem.installed.getCategory() == null) {
                                TaskExecutors.runOnPool(new ActivityUpdateTransaction(this, context, appItem.packageId, appItem.activityName, replacing));
                            }
                        } catch (SkippedActivityException e) {
                            // skip this activity
                        }
                    }

                    // Stored activities the launcher query no longer returns are removed one at a
                    // time, each in its own transaction.
                    for(final AppInstalled app: storedActivities.values()) {
                        try {

                            installedRealm.beginTransaction();

                            InstanceHolder.instance.removeInstalled(installedRealm, app.getPackageId(), app.getActivityName());
                            installedRealm.commitTransaction();
                        } catch (RuntimeException e) {
                            CrashReporter.report(e);
                            installedRealm.cancelTransaction();
                            throw e;
                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    CrashReporter.report(e);
                }

                directoryRealm.commitTransaction();
            } catch (RuntimeException e) {
                CrashReporter.report(e);
                directoryRealm.cancelTransaction();
                throw e;
            } finally {
                // Both Realms are closed and a sort is requested even when an exception propagates
                // out of this branch.
                directoryRealm.close();
                installedRealm.close();

                RealmActionReceiver.markSortPending();
                RealmActionReceiver.requestSortOrReset();
            }
        }
        else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // A removal that is part of an update is ignored; the ACTION_PACKAGE_ADDED broadcast
            // carrying EXTRA_REPLACING then refreshes the rows.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                final String packageId = intent.getDataString().replace("package:", "");
                if ("net.calvivik.appswitch".equals(packageId)) return;

                Realm realm = Realm.getInstance(context) ;
                try {
                    realm.beginTransaction();
                    InstanceHolder.instance.removeInstalled(realm, packageId, null);
                    realm.commitTransaction();
                } catch (Exception e) {
                    CrashReporter.report(e);
                    realm.cancelTransaction();
                } finally {
                    realm.close();
                }

                // The sort is requested even when the delete failed and was cancelled.
                RealmActionReceiver.markSortPending();
                RealmActionReceiver.requestSortOrReset();
            }
        }
    }

}
