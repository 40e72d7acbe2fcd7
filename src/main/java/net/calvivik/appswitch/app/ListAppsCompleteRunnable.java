/*
 * Final step of a list-apps run, posted to the application's handler. It reloads apps from the
 * main Realm only (null for the directory Realm), tells the callback to refresh and requests a
 * directory update. Exceptions are reported rather than thrown.
 */
package net.calvivik.appswitch.app;

import io.realm.Realm;

import net.calvivik.appswitch.realm.AppLoader;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.settings.CrashReporter;

final class ListAppsCompleteRunnable implements Runnable {

    final ListAppsRunnable listRunnable;

    ListAppsCompleteRunnable(ListAppsRunnable listRunnable) {
        this.listRunnable = listRunnable;
    }

    @Override
    public final void run() {

        Realm realm = Realm.getInstance(listRunnable.application);

        try {
            AppLoader.loadApps(null, realm, null);
            listRunnable.callback.refresh();
            RealmActionReceiver.requestDirectory();
        } catch (Exception e) {
            CrashReporter.report(e);
        } finally {
            realm.close();
        }

    }

}
