package net.calvivik.appswitch.activity;

/**
 * When run, starts the swipe service on the held activity, the same call the try button makes.
 */
final class QuickAccessResetTask implements Runnable {
    private final QuickAccessActivity activity;

    QuickAccessResetTask(QuickAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startSwipeService();
    }
}
