package net.calvivik.appswitch.activity;

import android.support.v7.widget.RecyclerView;

import net.calvivik.appswitch.settings.ThemeUtils;

final class RecyclerScrollListener extends android.support.v7.widget.be {
    final AppSwapActivity activity;

    RecyclerScrollListener(AppSwapActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public final void b(RecyclerView recyclerview, int i, int j) {

    }

    @Override
    public final void d(RecyclerView recyclerview, int i) {
        // Hides the keyboard only when d receives 1 outside miniMode; b ignores its arguments.
        if (i == 1 && !activity.miniMode)
            ThemeUtils.hideKeyboard(recyclerview);
    }
}
