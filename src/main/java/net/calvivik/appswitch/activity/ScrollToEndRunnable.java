/*
 * Runnable that smoothly scrolls the app grid to its last adapter position; with 10 items it
 * targets position 9.
 */
package net.calvivik.appswitch.activity;

final class ScrollToEndRunnable implements Runnable {
    final AppSwapActivity activity;

    ScrollToEndRunnable(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.appGrid.smoothScrollToPosition(activity.appGrid.getAdapter().getItemCount() - 1);
    }
}
