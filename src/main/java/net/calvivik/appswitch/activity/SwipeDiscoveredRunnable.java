package net.calvivik.appswitch.activity;

import android.content.SharedPreferences;

final class SwipeDiscoveredRunnable implements Runnable {
    final SwipeShortcutActivity activity;
    final SharedPreferences preferences;

    SwipeDiscoveredRunnable(SwipeShortcutActivity activity0, SharedPreferences sharedpreferences) {
        super();
        activity = activity0;
        preferences = sharedpreferences;
    }

    @Override
    public final void run() {
        // Persists swipe_discovered with commit(), which writes synchronously before returning,
        // after resetting swipeHintAnimator.
        activity.swipeHintAnimator.setEndValue(0.0D);
        preferences.edit().putBoolean("swipe_discovered", true).commit();
    }
}
