/*
 * Runnable that holds an AppSwapActivity and calls its performActions method each time it runs; it
 * keeps no other state.
 */
package net.calvivik.appswitch.activity;

final class ActivityActionRunnable implements Runnable {
    final AppSwapActivity activity;

    ActivityActionRunnable(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.performActions();
    }
}
