/*
 * Click listener that passes the pressed view straight to the activity's onT9Pressed, so each
 * button's handling lives in the activity.
 */
package net.calvivik.appswitch.activity;

import android.view.View;

final class T9ButtonClickListener implements View.OnClickListener {
    final AppSwapActivity activity;

    T9ButtonClickListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onT9Pressed(view);
    }
}
