/*
 * Defers one filter request. When run, it passes the stored title and contacts flag to the
 * activity's applyFilter, so the call can be queued as a Runnable.
 */
package net.calvivik.appswitch.activity;

final class FilterRunnable implements Runnable {
    final AppSwapActivity activity;
    final String title;
    final boolean contacts;

    FilterRunnable(AppSwapActivity activity, String title, boolean contacts) {
        this.activity = activity;
        this.title = title;
        this.contacts = contacts;
    }

    @Override
    public final void run() {
        activity.applyFilter(title, contacts);
    }
}
