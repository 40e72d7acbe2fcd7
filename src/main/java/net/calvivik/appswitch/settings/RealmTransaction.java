/*
 * Runs execute inside a Realm write transaction: it commits when execute completes, and on any
 * exception reports it and cancels the transaction; the instance is closed either way.
 */
package net.calvivik.appswitch.settings;

import io.realm.Realm;

import net.calvivik.appswitch.app.AppSwapApplication;

public abstract class RealmTransaction implements Runnable {


    @Override
    public void run() {
        Realm realm = Realm.getInstance(AppSwapApplication.getInstance());
        try {
            realm.beginTransaction();
            execute(realm);
            realm.commitTransaction();
        } catch (final Exception e) {
            CrashReporter.report(e);
            realm.cancelTransaction();
        } finally {
            realm.close();
        }
    }

    public abstract void execute(Realm realm);
}
