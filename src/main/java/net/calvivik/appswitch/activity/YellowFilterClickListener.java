package net.calvivik.appswitch.activity;

import android.view.View;

import net.calvivik.lite.appswitch.R;

final class YellowFilterClickListener implements android.view.View.OnClickListener {
    final AppSwapActivity activity;

    YellowFilterClickListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Passes the YELLOW_FILTER key and R.color.m_yellow, along with the clicked view and
        // grid.
        activity.selectFilter(view, activity.appGrid, "YELLOW_FILTER", R.color.m_yellow);
    }
}
