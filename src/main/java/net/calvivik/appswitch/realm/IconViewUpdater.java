/*
 * Shows an icon decoded from the cache file by AppIconLoadTask.loadFromFile. Unlike the other
 * updaters it writes nothing to Realm, because the stored path already names the file the icon
 * came from. The callback takes precedence; otherwise the view is updated only if its package_id
 * tag still matches the item.
 */
package net.calvivik.appswitch.realm;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.view.AppIconView;
import net.calvivik.lite.appswitch.R;

final class IconViewUpdater implements Runnable {
    final IconCallback   callback;
    final BitmapDrawable drawable;
    final AppItem        item;
    final ImageView      imageView;
    final AppIconView    iconView;
    final Context        context;

    IconViewUpdater(IconCallback callback, BitmapDrawable drawable, AppItem item, ImageView imageView, AppIconView iconView, Context context) {
        this.callback = callback;
        this.drawable = drawable;
        this.item = item;
        this.imageView = imageView;
        this.iconView = iconView;
        this.context = context;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onIconLoaded(drawable);
        } else if (item.packageId.equals(imageView.getTag(R.id.package_id))) {
            // Hidden items are drawn at 30% opacity; others are reset to full opacity, since the
            // view may have shown a hidden item before.
            if (item.hidden) {
                imageView.setAlpha(0.3F);
            } else {
                imageView.setAlpha(1.0F);
            }
            imageView.setImageDrawable(drawable);
            // Edit-mode dimming and the status badge need the grid of an AppSwapActivity, so other
            // contexts get only the image.
            if (iconView != null && context instanceof AppSwapActivity) {
                if (((AppSwapActivity) context).appGrid.getEditMode() == 2) {
                    iconView.setOpaque(item.hasTag(((AppSwapActivity) context).filterTag));
                }
                iconView.updateStatusBadge();
            }
        }
    }
}
