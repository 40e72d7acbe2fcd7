/*
 * Rebuilds the stored list of installed apps inside one Realm transaction. It clears the icon
 * caches and drops rows that repeat a package/activity pair. For each app still installed, it
 * refreshes the name, icon, enabled status, category and search string; rows whose package is gone
 * are removed. The set of kept keys is then passed to AppLoader.loadApps. Progress is reported per
 * kept row, and on success the transaction commits and onComplete is posted to the main thread,
 * while any exception is reported and cancels the transaction. Either way, the directory realm is
 * closed, the application's latch is counted down and both application hooks run.
 */
package net.calvivik.appswitch.app;

import android.content.pm.PackageManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppLoader;
import net.calvivik.appswitch.realm.IconLoader;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.RealmTask;
import net.calvivik.appswitch.settings.TaskExecutors;

final class ReloadAppsTransaction extends RealmTask {

    final Runnable onComplete;
    final AppSwapApplication application;

    ReloadAppsTransaction(AppSwapApplication application, Runnable onComplete) {
        this.application = application;
        this.onComplete = onComplete;
    }

    @Override
    public final void execute(Realm realm) {
        // A second realm used only for category assignment and app loading; the finally block
        // closes it on every path.
        Realm directoryRealm = Realm.getInstance(application,"directory.realm");
        try {
            realm.beginTransaction();
            // Cache clearing is wrapped separately so a failure here is reported but does not
            // abort the reload.
            try {
                if (AppSwapApplication.getInstance().iconCache != null)
                    application.iconCache.clear();
                application.clearImageCaches();
            } catch (Exception e) {
                CrashReporter.report(e);
            }
            final RealmResults<AppInstalled> apps = RealmHelper.queryNonContactApps(realm);
            // Copied so that rows deleted inside the loop do not change the collection being
            // iterated.
            final ArrayList<AppInstalled> appsCopy = new ArrayList<>(apps);

            // One more than the row count, so the loop never reports completion by itself; for
            // example, 4 rows give total 5, the loop reports at most 4/5, and the final call after
            // loadApps reports 5/5.
            int total = appsCopy.size() + 1;
            int counter = 0;
            // ensure unique keys
            Set<String> uniqueKeys = new HashSet<>();
            for (AppInstalled row : appsCopy) {
                // The key is packageId + "/" + activityName; the first row with a key is kept and
                // every later row with the same key is logged and deleted.
                if (uniqueKeys.contains(row.getPackageId() + "/" + row.getActivityName())) {
                    // duplicate entry
                    AppSwapApplication.sendEvent("apps", "duplicate", row.getPackageId() + "/" + row.getActivityName(), 1l);
                    row.removeFromRealm();
                } else {
                    uniqueKeys.add(row.getPackageId() + "/" + row.getActivityName());
                    counter++;
                    AppLoader.reportProgress(counter, total);

                    final AppItem app = new AppItem(row);
                    try {
                        // throws if the package is no longer installed
                        application.getPackageManager().getPackageInfo(app.packageId, 0);
                        // package exists: update data, refresh icon
                        app.deleteImage(application);
                        app.reloadName(application);
                        app.checkIconPack(application);
                        // Disabled apps get status -2 and enabled apps get 0.
                        if (!application.getPackageManager().getApplicationInfo(app.packageId, 0).enabled) {
                            app.installed.setStatus(-2);
                        } else {
                            app.installed.setStatus(0);
                        }
                        IconLoader.cacheIcon(AppSwapApplication.getInstance(), app);
                        if (app.installed.getCategory() == null) {
                            AppLoader.assignCategory(directoryRealm, realm, app.installed);
                        }
                        app.refreshSearchString();
                    } catch (PackageManager.NameNotFoundException e) {
                        // package was uninstalled: remove the app item
                        RealmHelper.removeInstalled(realm, app.packageId, app.activityName);
                    }
                }
            }
            // The key set includes rows just removed as uninstalled, because a key is added before
            // the package check runs.
            AppLoader.loadApps(directoryRealm, realm, uniqueKeys);
            AppLoader.reportProgress(total, total);
            if (application.iconPack != null)
                application.iconPack.clear();
            realm.commitTransaction();
            if (onComplete != null)
                TaskExecutors.postToMain(onComplete);
        } catch (Exception e) {
            CrashReporter.report(e);
            realm.cancelTransaction();
        } finally {
            directoryRealm.close();
            // Reached after both commit and cancel, so the latch is counted down whether or not
            // the reload succeeded.
            application.latch.countDown();
            AppSwapApplication.onInstalledAppsProcessed(application);
            AppSwapApplication.onAppsLoaded(application);
        }
    }

}
