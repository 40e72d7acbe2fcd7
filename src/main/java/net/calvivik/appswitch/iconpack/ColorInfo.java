package net.calvivik.appswitch.iconpack;

import android.graphics.PorterDuff;

/**
 * An icon pack's shader: the colour its icons are tinted with and how the tint is blended.
 */
public final class ColorInfo {
    public int color;
    public PorterDuff.Mode mode;

    public ColorInfo(int color, PorterDuff.Mode mode) {
        this.color = color;
        this.mode = mode;
    }
}
