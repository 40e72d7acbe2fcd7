/*
 * Runnable that drives the swipe hint spring back to 0 and saves swipe_discovered as true. It uses
 * commit, so the write finishes before run returns.
 */
package net.calvivik.appswitch.activity;

import android.content.SharedPreferences;

final class SwipeDiscoveredRunnable implements Runnable {
    final SwipeShortcutActivity activity;
    final SharedPreferences preferences;

    SwipeDiscoveredRunnable(SwipeShortcutActivity activity, SharedPreferences preferences) {
        super();
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        activity.swipeHintAnimator.setEndValue(0.0D);
        preferences.edit().putBoolean("swipe_discovered", true).commit();
    }
}
