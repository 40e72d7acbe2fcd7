/*
 * Fills the app list's cache the first time it runs, guarded by the static ShortcutStore.filled
 * flag, then sets the content view's card frame active. While the flag stays true, later runs do
 * nothing.
 */
package net.calvivik.appswitch.activity;

import net.calvivik.appswitch.realm.AppList;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.view.CardFrameLayout;
import net.calvivik.lite.appswitch.R;

final class ActivateCardRunnable implements Runnable {
    final AppReadyListener owner;
    final AppList apps;
    ActivateCardRunnable(AppReadyListener owner, AppList apps) {
        this.owner = owner;
        this.apps = apps;
    }

    @Override
    public final void run() {
        if (!ShortcutStore.filled) {
            apps.populateCache();
            // The flag is set before the view is touched, so a repeat run skips both the cache
            // fill and the activation.
            ShortcutStore.filled = true;
            ((CardFrameLayout) owner.activity.findViewById(R.id.contentView)).setActive(true);
        }
    }
}
