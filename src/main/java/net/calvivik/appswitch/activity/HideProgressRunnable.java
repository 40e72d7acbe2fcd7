package net.calvivik.appswitch.activity;

import android.view.View;

final class HideProgressRunnable implements Runnable {
    final AppSwapActivity activity;

    HideProgressRunnable(AppSwapActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public final void run() {
        // INVISIBLE hides searchBar but keeps its layout space, unlike GONE.
        activity.searchBar.setVisibility(View.INVISIBLE);
    }
}
