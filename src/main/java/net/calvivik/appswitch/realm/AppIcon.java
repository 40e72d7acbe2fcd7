package net.calvivik.appswitch.realm;

import android.graphics.drawable.BitmapDrawable;

/**
 * Pairs a loaded icon with whether it came from the cache rather than being built fresh.
 */
public final class AppIcon {
    public BitmapDrawable icon;
    public boolean fromCache;

    public AppIcon(BitmapDrawable icon, boolean fromCache) {
        this.icon = icon;
        this.fromCache = fromCache;
    }
}
