package net.calvivik.appswitch.realm;

import android.graphics.drawable.BitmapDrawable;

/**
 * Pairs an icon with whether an icon pack composed it from the fallback icon and its layers,
 * rather than giving it as it is.
 */
public final class AppIcon {
    public BitmapDrawable icon;
    public boolean composed;

    public AppIcon(BitmapDrawable icon, boolean composed) {
        this.icon = icon;
        this.composed = composed;
    }
}
