/*
 * Carries one progress report whose values are fixed at creation and delivers it to the listener
 * on whichever thread runs it.
 */
package net.calvivik.appswitch.realm;

final class ProgressRunnable implements Runnable {
    final ProgressListener target;
    final int current;
    final int total;

    ProgressRunnable(ProgressListener progressListener, int processedCount, int totalCount) {
        target = progressListener;
        current = processedCount;
        total = totalCount;
    }

    @Override
    public void run() {
        target.onProgress(current, total);
    }
}
