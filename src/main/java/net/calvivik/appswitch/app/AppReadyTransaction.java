/*
 * Runs as a Realm task at startup. If the app list is not loaded yet, it copies apps from the
 * "directory.realm" database into the supplied Realm while holding this object's lock, and closes
 * that extra Realm even if loading throws. It then records timing marks, fires the loaded and
 * processed callbacks and releases one count of the application latch. Last, it schedules
 * ReceiverStartRunnable to run one second later.
 */
package net.calvivik.appswitch.app;

import io.realm.Realm;

import net.calvivik.appswitch.realm.AppLoader;
import net.calvivik.appswitch.settings.PerfTracer;
import net.calvivik.appswitch.settings.RealmTask;
import net.calvivik.appswitch.settings.TaskExecutors;

final class AppReadyTransaction extends RealmTask {

    final AppSwapApplication application;

    AppReadyTransaction(AppSwapApplication application) {
        this.application = application;
    }

    @Override
    public final void execute(Realm realm) {

        PerfTracer tracer = PerfTracer.create("appReady");
        if (!application.loaded) {
            synchronized(this) {
                Realm loadRealm = Realm.getInstance(application, "directory.realm");
                try {
                    AppLoader.loadApps(loadRealm, realm, null);
                } finally {
                    loadRealm.close();
                }
                tracer.mark("listInstalledApps");
            }
        }

        if (!AppSwapApplication.miniMode) {
            tracer.mark("fillCache");
        }

        tracer.mark("listContacts");
        tracer.report();
        AppSwapApplication.onAppsLoaded(application);
        // ListAppsRunnable blocks on this latch, so this count must be released before it can
        // continue.
        application.latch.countDown();
        AppSwapApplication.onInstalledAppsProcessed(application);
        TaskExecutors.postDelayed(new ReceiverStartRunnable(this), 1000L);

    }

}
