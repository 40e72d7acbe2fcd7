/*
 * Debounced action posted by ContactsObserver; it calls trackPackage(false) on the observer's
 * application.
 */
package net.calvivik.appswitch.app;

final class ObserverRefreshRunnable implements Runnable {

    final ContactsObserver observer;

    ObserverRefreshRunnable(ContactsObserver contactsObserver) {
        this.observer = contactsObserver;
    }

    @Override
    public final void run() {
        observer.application.trackPackage(false);
    }

}
