/*
 * Scroll listener for a RecyclerView that hides the soft keyboard when the user starts dragging
 * the list, unless the activity is in miniMode.
 */
package net.calvivik.appswitch.activity;

import android.support.v7.widget.RecyclerView;

import net.calvivik.appswitch.settings.ThemeUtils;

final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final AppSwapActivity activity;

    RecyclerScrollListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * This fires once per state change, so the keyboard is hidden when a drag starts, not
     * repeatedly while dragging.
     */
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Hides the keyboard when a drag starts outside miniMode; onScrolled ignores its arguments.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !activity.miniMode)
            ThemeUtils.hideKeyboard(recyclerView);
    }
}
