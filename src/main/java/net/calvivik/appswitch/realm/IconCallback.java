/*
 * Receives a loaded icon drawable for loads that have no ImageView to fill.
 */
package net.calvivik.appswitch.realm;

import android.graphics.drawable.BitmapDrawable;

public interface IconCallback {
    void onIconLoaded(BitmapDrawable drawable);
}
