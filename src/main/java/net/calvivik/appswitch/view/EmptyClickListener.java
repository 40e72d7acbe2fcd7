/*
 * Does nothing on click; the layout it holds is not read.
 */
package net.calvivik.appswitch.view;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final CardFrameLayout layout;

    EmptyClickListener(CardFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
    }
}
