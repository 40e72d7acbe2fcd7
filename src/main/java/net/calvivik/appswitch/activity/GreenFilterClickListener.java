package net.calvivik.appswitch.activity;

import android.view.View;

import net.calvivik.lite.appswitch.R;

/**
 * Passes the clicked view, the app grid, "GREEN_FILTER" and the green colour to selectFilter.
 */
final class GreenFilterClickListener implements View.OnClickListener {
    private final AppSwapActivity activity;

    GreenFilterClickListener(AppSwapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectFilter(view, activity.appGrid, "GREEN_FILTER", R.color.m_green);
    }
}
