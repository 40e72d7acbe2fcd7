/*
 * Debounces change notifications: each change cancels any pending ObserverRefreshRunnable and
 * posts it again 500 ms later on the application's handler, so a burst of changes leads to a
 * single refresh.
 */
package net.calvivik.appswitch.app;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class ContactsObserver extends ContentObserver {

    final AppSwapApplication application;
    private Runnable refreshRunnable;

    ContactsObserver(AppSwapApplication application, Handler handler) {
        super(handler);
        this.refreshRunnable = new ObserverRefreshRunnable(this);
        this.application = application;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Removing before posting keeps at most one refresh pending; changes 100 ms apart push it
        // back each time.
        application.mHandler.removeCallbacks(refreshRunnable);
        application.mHandler.postDelayed(refreshRunnable, 500L);
        super.onChange(selfChange);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        (new StringBuilder("onChange ")).append(selfChange).append(" ").append(uri);
        // The base ContentObserver forwards this call to onChange(boolean), which schedules the
        // refresh.
        super.onChange(selfChange, uri);
    }

}
