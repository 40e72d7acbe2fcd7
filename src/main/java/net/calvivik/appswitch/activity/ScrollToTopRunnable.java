/*
 * Resets the app grid to its first item and, when asked, scrolls it 48 dp. It then either reveals
 * the grid the first time or hides the loading view, and refreshes the activity's views. Any
 * exception along the way goes to CrashReporter instead of propagating.
 */
package net.calvivik.appswitch.activity;

import android.view.View;

import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.ThemeUtils;

final class ScrollToTopRunnable implements Runnable {
    final AppSwapActivity activity;
    final boolean animate;

    ScrollToTopRunnable(AppSwapActivity activity, boolean animate) {
        this.activity = activity;
        this.animate = animate;
    }

    @Override
    public final void run() {
        try {
            // Only the jump to position 0 is skipped for a finishing activity; the steps after it
            // still run.
            if (!activity.isFinishing()) {
                activity.appGrid.getGridLayoutManager().scrollToPosition(0);
            }
            if (animate) activity.appGrid.scrollTo(0, -ThemeUtils.dpToPx(activity.appGrid.getContext(), 48.0f));
            if (!activity.gridShown) {
                activity.showGrid(activity.appGrid);
            } else {
                activity.loadingView.setVisibility(View.GONE);
            }
            activity.refreshViews();
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }
}
