package net.calvivik.appswitch.activity;

import android.view.View;

import net.calvivik.lite.appswitch.R;

final class GrayFilterClickListener implements android.view.View.OnClickListener {
    final AppSwapActivity activity;

    GrayFilterClickListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Passes the GRAY_FILTER key and R.color.m_gray, along with the clicked view and
        // grid.
        activity.selectFilter(view, activity.appGrid, "GRAY_FILTER", R.color.m_gray);
    }
}
