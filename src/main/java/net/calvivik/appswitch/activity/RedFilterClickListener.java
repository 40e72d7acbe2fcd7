package net.calvivik.appswitch.activity;

import android.view.View;

import net.calvivik.lite.appswitch.R;

final class RedFilterClickListener implements android.view.View.OnClickListener {
    final AppSwapActivity activity;

    RedFilterClickListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Passes the RED_FILTER key and R.color.m_red, along with the clicked view and
        // grid.
        activity.selectFilter(view, activity.appGrid, "RED_FILTER", R.color.m_red);
    }
}
