/*
 * Base for background work on a Realm: run opens an instance for the application, hands it to
 * execute, reports any exception and always closes the instance.
 */
package net.calvivik.appswitch.settings;

import io.realm.Realm;

import net.calvivik.appswitch.app.AppSwapApplication;

public abstract class RealmTask implements Runnable {

    @Override
    public void run() {
        Realm realm = Realm.getInstance(AppSwapApplication.getInstance());
        try {
            execute(realm);
        } catch (final Exception e) {
            CrashReporter.report(e);
        } finally {
            realm.close();
        }
    }

    public abstract void execute(Realm realm);
}
