package net.calvivik.appswitch.activity;

import android.support.v7.widget.RecyclerView;

import net.calvivik.appswitch.settings.ThemeUtils;

final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final AppSwapActivity activity;

    RecyclerScrollListener(AppSwapActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerview, int i, int j) {

    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerview, int i) {
        // Hides the keyboard only on state 1 outside miniMode; onScrolled ignores its arguments.
        if (i == 1 && !activity.miniMode)
            ThemeUtils.hideKeyboard(recyclerview);
    }
}
