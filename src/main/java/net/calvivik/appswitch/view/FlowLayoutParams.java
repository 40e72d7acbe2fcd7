/*
 * Child layout parameters for a flow layout. Besides width and height, they carry a per-child
 * horizontal spacing and a flag to break the line before the child, both read from XML attributes.
 * The package-private fields x and y start at 0.
 */
package net.calvivik.appswitch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import net.calvivik.appswitch.StyleableIds;

public final class FlowLayoutParams extends ViewGroup.LayoutParams {
    public int horizontalSpacing;
    public boolean wrapBefore;
    int x;
    int y;

    public FlowLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An absent spacing reads as -1. The array is recycled even if a read throws.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.FlowLayout_LayoutParams);

        try {
            this.horizontalSpacing = array.getDimensionPixelSize(StyleableIds.FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
            this.wrapBefore = array.getBoolean(StyleableIds.FlowLayout_LayoutParams_layout_breakLine, false);
        } finally {
            array.recycle();
        }

    }

    /**
     * When built in code, horizontalSpacing and wrapBefore keep their Java defaults 0 and false,
     * not the -1 used when the spacing is absent from XML.
     */
    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }
}
