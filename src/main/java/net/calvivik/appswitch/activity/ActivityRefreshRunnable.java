/*
 * Runnable that holds an AppSwapActivity and calls its refreshIcons method each time it runs; it
 * keeps no other state.
 */
package net.calvivik.appswitch.activity;

final class ActivityRefreshRunnable implements Runnable {
    final AppSwapActivity activity;

    ActivityRefreshRunnable(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refreshIcons();
    }
}
