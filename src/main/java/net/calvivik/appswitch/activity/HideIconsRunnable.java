/*
 * Runnable that makes the activity's searchBar invisible, keeping its layout space, each time it
 * runs; it touches no other view.
 */
package net.calvivik.appswitch.activity;

import android.view.View;

final class HideIconsRunnable implements Runnable {
    final AppSwapActivity activity;

    HideIconsRunnable(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchBar.setVisibility(View.INVISIBLE);
    }
}
