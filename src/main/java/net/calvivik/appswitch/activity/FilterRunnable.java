package net.calvivik.appswitch.activity;

/**
 * Carries the filter arguments captured at construction so applyFilter can run later from a queue.
 */
final class FilterRunnable implements Runnable {
    final AppSwapActivity activity;
    final String filterText;
    final boolean filterFlag;

    FilterRunnable(AppSwapActivity activity, String filterText, boolean filterFlag) {
        this.activity = activity;
        this.filterText = filterText;
        this.filterFlag = filterFlag;
    }

    @Override
    public final void run() {
        activity.applyFilter(filterText, filterFlag);
    }
}
