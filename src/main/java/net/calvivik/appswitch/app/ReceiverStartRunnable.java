/*
 * Follow-up that AppReadyTransaction schedules one second after it finishes. Unless the
 * application's readyFlag is set, it asks RealmActionReceiver to migrate icons if needed.
 */
package net.calvivik.appswitch.app;

import net.calvivik.appswitch.receiver.RealmActionReceiver;

final class ReceiverStartRunnable implements Runnable {

    final AppReadyTransaction readyTransaction;

    ReceiverStartRunnable(AppReadyTransaction appReadyTransaction) {
        this.readyTransaction = appReadyTransaction;
    }

    @Override
    public final void run() {
        if(!readyTransaction.application.readyFlag) {
            RealmActionReceiver.migrateIconsIfNeeded();
        }
    }

}
