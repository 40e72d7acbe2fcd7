/*
 * Draws a bubble holding an app icon at the screen edge during a quick swipe, and launches that
 * app. The constructor starts an icon load for each non-null app and keeps only those whose load
 * call did not throw IllegalStateException; callbacks then fill bitmaps by slot. A spring drives
 * the bubble's x, and moveHorizontally follows the finger from startPosition. setY chooses which
 * app is shown by splitting the height into bands, and draw and launchApp both use that choice.
 */
package net.calvivik.appswitch.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.Gravity;

import java.util.ArrayList;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.IconLoader;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public final class QuickSwipeIndicator extends com.facebook.rebound.SimpleSpringListener {
    public final PointF position;
    public final PointF startPosition;
    public final AppItem[] apps;
    public final Bitmap[] bitmaps;
    public final int count;
    public final int gravity;
    final CardFrameLayout layout;
    /**
     * Index into apps and bitmaps of the icon shown; it starts at 0 and is changed by setY.
     */
    private int frameIndex;

    public QuickSwipeIndicator(CardFrameLayout layout, AppItem[] apps, int gravity) {
        super();
        this.position = new PointF();
        this.startPosition = new PointF();
        this.frameIndex = 0;
        this.layout = layout;

        ArrayList loadedApps = new ArrayList(3);
        // bitmaps keeps the input array's length, so it has at least as many slots as the
        // compacted apps array.
        this.bitmaps = new Bitmap[apps.length];
        int loaded = 0;
        AppItem[] source = apps;
        int length = apps.length;

        for(int i = 0; i < length; ++i) {
            AppItem item = source[i];
            if(item != null) {
                try {
                    // The callback receives the slot number before it is incremented, which
                    // becomes the item's position in apps once the call returns normally.
                    IconLoader.loadIcon(layout.getContext(), item, new QuickSwipeIconCallback(this, layout, loaded));
                    loaded++;
                    loadedApps.add(item);
                } catch (IllegalStateException ignored) {}
            }
        }

        // apps holds only non-null items whose load call returned, and count equals its length.
        this.apps = (AppItem[])loadedApps.toArray(new AppItem[loadedApps.size()]);
        this.count = loaded;
        this.gravity = gravity;
        // resetPosition reads measured sizes, so before measuring it works with 0 width and
        // height. For gravity other than END that gives x = icon_big and y = icon_big / 2.
        this.resetPosition();
    }

    /**
     * Centres the bubble one icon_big off-screen, at mid-height plus half an icon. With icon_big
     * 48 px in a 1080×1920 layout: x = -48 for gravity END, x = 1128 otherwise; y = 984.
     */
    public final void resetPosition() {
        if(this.gravity == Gravity.END) {
            float offset = -this.layout.getResources().getDimension(R.dimen.icon_big) * 2.0F;
            this.position.set(offset / 2.0F, this.layout.getMeasuredHeight() / 2 + this.layout.getResources().getDimension(R.dimen.icon_big) / 2.0F);
        } else {
            float width = this.layout.getMeasuredWidth();
            float offset = this.layout.getResources().getDimension(R.dimen.icon_big) * 2.0F;
            this.position.set(width + offset / 2.0F, this.layout.getMeasuredHeight() / 2 + this.layout.getResources().getDimension(R.dimen.icon_big) / 2.0F);
        }

        // The rest point is kept as the anchor that moveHorizontally adds the finger distance to.
        this.startPosition.x = this.position.x;
        this.startPosition.y = this.position.y;
    }

    @Override
    public final void onSpringUpdate(com.facebook.rebound.Spring spring) {
        // Only x follows the spring; y is left to setY.
        this.position.x = (float)spring.getCurrentValue();
        this.layout.invalidate();
    }

    public final void draw(Canvas canvas) {
        try {
            // Draws only when the chosen slot has both an app and a loaded bitmap, so nothing
            // shows until its callback has run.
            if(this.apps.length > 0 && this.apps[this.frameIndex] != null && this.bitmaps[this.frameIndex] != null) {
                // The scrim radius is half the bitmap height, rounded down, then doubled: 96 for a
                // 96 px icon, and also 96 for 97 px. The icon is drawn centred on position.
                canvas.drawCircle(this.position.x, this.position.y, (float)(this.bitmaps[this.frameIndex].getHeight() / 2) * 2.0F, this.layout.scrimPaint);
                canvas.drawBitmap(this.bitmaps[this.frameIndex], this.position.x - (float)(this.bitmaps[this.frameIndex].getWidth() / 2), this.position.y - (float)(this.bitmaps[this.frameIndex].getHeight() / 2), this.layout.paint);
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }

    }

    /**
     * Moves the bubble at 70% of the finger's distance. For START it cannot pass left of centre;
     * for END it cannot pass right of it. Example: start 1128, distance -300 gives 918, and
     * the limit is 540 in a 1080 px layout. Other gravities leave x alone.
     */
    public final void moveHorizontally(float distance) {
        if(this.apps.length > 0 && this.apps[this.frameIndex] != null) {
            if(this.gravity == Gravity.START) {
                this.position.x = Math.max(this.startPosition.x + distance * 0.7F, (float)(this.layout.getMeasuredWidth() / 2));
            } else if(this.gravity == Gravity.END) {
                this.position.x = Math.min(this.startPosition.x + distance * 0.7F, (float)(this.layout.getMeasuredWidth() / 2));
            }

            this.layout.invalidate();
        }

    }

    /**
     * Picks frameIndex from equal bands of the measured height: index 0 for one app, halves for
     * two, thirds for three, quarters for any other count. With height 1920 and count 3, the bands
     * split at 640 and 1280, so y = 1000 picks index 1.
     */
    public final void setY(float y) {
        this.position.y = y;
        if(this.count == 1) {
            this.frameIndex = 0;
        } else if(this.count == 2) {
            if(y < (float)(this.layout.getMeasuredHeight() / 2)) {
                this.frameIndex = 0;
            } else {
                this.frameIndex = 1;
            }
        } else if(this.count == 3) {
            if(y < (float)(this.layout.getMeasuredHeight() / 3)) {
                this.frameIndex = 0;
            } else if(y < (float)(this.layout.getMeasuredHeight() / 3 * 2)) {
                this.frameIndex = 1;
            } else {
                this.frameIndex = 2;
            }
        } else if(y < (float)(this.layout.getMeasuredHeight() / 4)) {
            this.frameIndex = 0;
        } else if(y < (float)(this.layout.getMeasuredHeight() / 4 * 2)) {
            this.frameIndex = 1;
        } else if(y < (float)(this.layout.getMeasuredHeight() / 4 * 3)) {
            this.frameIndex = 2;
        } else {
            this.frameIndex = 3;
        }

    }

    /**
     * True when at least one app's icon load was started without an IllegalStateException.
     */
    public final boolean isActive() {
        return this.count > 0;
    }

    public final void launchApp() {
        // With no app in the chosen slot, the bubble snaps back instead of launching.
        if(this.apps[this.frameIndex] != null) {
            this.apps[this.frameIndex].sortKey = null;

            try {
                AppSwapApplication.sendView("quickswipe");
                this.apps[this.frameIndex].installed.getDominantColor();
                AppGridView.launchApp(this.layout.getContext(), this.apps[this.frameIndex], false, true, this.gravity);
            } catch (IllegalStateException e) {
                ThemeUtils.toast(this.layout.getContext(), R.string.no_launch_intent);
                ThemeUtils.finishActivity(this.layout.getContext());
            }
        } else {
            this.layout.snapBack(0.0F);
        }

    }
}
