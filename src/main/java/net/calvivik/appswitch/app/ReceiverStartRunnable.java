package net.calvivik.appswitch.app;

import net.calvivik.appswitch.receiver.RealmActionReceiver;

final class ReceiverStartRunnable implements Runnable {

    final AppReadyTransaction outer;

    ReceiverStartRunnable(AppReadyTransaction appReadyTransaction) {
        this.outer = appReadyTransaction;
    }

    @Override
    public final void run() {
        // Icon migration runs only while readyFlag is still false.
        if(!outer.application.readyFlag) {
            RealmActionReceiver.migrateIconsIfNeeded();
        }
    }

}
