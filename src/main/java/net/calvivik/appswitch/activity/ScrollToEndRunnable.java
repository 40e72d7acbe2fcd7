package net.calvivik.appswitch.activity;

import android.support.v7.widget.RecyclerView;

final class ScrollToEndRunnable implements Runnable {
    final AppSwapActivity activity;

    ScrollToEndRunnable(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        RecyclerView  recyclerView = activity.appGrid;
        // Targets the last adapter position, itemCount - 1; 20 items gives position 19.
        int i = -1 + activity.appGrid.getAdapter().getItemCount();
        recyclerView.smoothScrollToPosition(i);
    }
}
