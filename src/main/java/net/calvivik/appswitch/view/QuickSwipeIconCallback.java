/*
 * Stores a loaded icon's bitmap in the indicator's slot chosen at construction, then redraws the
 * layout so draw can show it.
 */
package net.calvivik.appswitch.view;

import android.graphics.drawable.BitmapDrawable;

import net.calvivik.appswitch.realm.IconCallback;

final class QuickSwipeIconCallback implements IconCallback {
    /**
     * The slot matches the item's position in the indicator's compacted apps array.
     */
    final int index;
    final QuickSwipeIndicator owner;
    final CardFrameLayout layout;

    QuickSwipeIconCallback(QuickSwipeIndicator owner, CardFrameLayout layout, int index) {
        this.owner = owner;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public final void onIconLoaded(BitmapDrawable drawable) {
        this.owner.bitmaps[this.index] = drawable.getBitmap();
        this.owner.layout.invalidate();
    }
}
