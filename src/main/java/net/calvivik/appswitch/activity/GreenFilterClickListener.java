package net.calvivik.appswitch.activity;

import android.view.View;

import net.calvivik.lite.appswitch.R;

/**
 * Passes the clicked view, greenFilter, "GREEN_FILTER" and the green colour to access$5100.
 */
final class GreenFilterClickListener implements View.OnClickListener {
    private final AppSwapActivity activity;

    GreenFilterClickListener(AppSwapActivity appswapactivity) {
        activity = appswapactivity;
    }

    @Override
    public final void onClick(View view) {
        AppSwapActivity.access$5100(activity, view, activity.greenFilter, "GREEN_FILTER", R.color.m_green);
    }
}
