/*
 * Realm transaction that rebuilds display data for every installed non-contact app. For each app
 * it deletes the stored image, reloads the name, checks the icon pack and re-caches the icon,
 * reporting progress as it goes. The finally block always releases one latch count and fires the
 * processed and loaded callbacks, so a failure here does not leave ListAppsRunnable waiting on
 * this count.
 */
package net.calvivik.appswitch.app;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppLoader;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.realm.IconLoader;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.RealmTransaction;
import net.calvivik.appswitch.settings.TaskExecutors;

final class ProcessInstalledAppsTransaction extends RealmTransaction {

    final AppSwapApplication application;
    final Runnable callback;

    ProcessInstalledAppsTransaction(AppSwapApplication application, Runnable callback) {
        this.application = application;
        this.callback = callback;
    }

    @Override
    public final void execute(Realm realm) {

        try {
            application.clearImageCaches();
            RealmResults<AppInstalled> installed = InstanceHolder.instance.queryNonContactApps(realm);
            // The loop walks this copied list rather than the live results.
            List<AppInstalled> installedCopy = new ArrayList<>(installed);
            int count = 0;
            int total = installedCopy.size();
            for (AppInstalled app : installedCopy) {
                count++;
                AppLoader.reportProgress(count, total);
                AppItem appItem = new AppItem(app);
                appItem.deleteImage(application);
                appItem.reloadName(application);
                appItem.checkIconPack(application);
                IconLoader.cacheIcon(AppSwapApplication.getInstance(), appItem);
            }
            if (application.iconPack != null) {
                application.iconPack.clear();
            }
            // Hands the callback to TaskExecutors.postToMain; it is skipped if an earlier step
            // threw.
            if (callback != null) {
                TaskExecutors.postToMain(callback);
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        } finally {
            application.latch.countDown();
            AppSwapApplication.onInstalledAppsProcessed(application);
            AppSwapApplication.onAppsLoaded(application);
        }

    }

}
