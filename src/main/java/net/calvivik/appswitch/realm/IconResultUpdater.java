/*
 * Delivers a freshly built activity icon from AppIconLoadTask and persists its cache name and
 * colours. A callback, when present, receives the drawable instead of the view. Otherwise the view
 * is updated only while it is still tagged with the item's package. The image path and, if
 * computed, both colours are then written in one Realm transaction that is cancelled on failure
 * and always closed.
 */
package net.calvivik.appswitch.realm;

import android.graphics.drawable.BitmapDrawable;

import io.realm.Realm;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.lite.appswitch.R;

final class IconResultUpdater implements Runnable {
    final BitmapDrawable  drawable;
    final String          imagePath;
    final DominantColors  colors;
    final AppIconLoadTask loader;

    IconResultUpdater(AppIconLoadTask loader, BitmapDrawable drawable, String imagePath, DominantColors colors) {
        this.loader = loader;
        this.drawable = drawable;
        this.imagePath = imagePath;
        this.colors = colors;
    }

    @Override
    public final void run() {
        // Callback loads pass no view, so the view branch does not apply to them.
        if (loader.callback != null) {
            loader.callback.onIconLoaded(drawable);
        } else if (loader.imageView != null && loader.item.packageId.equals(loader.imageView.getTag(R.id.package_id))) {
            if (loader.item.hidden) {
                loader.imageView.setAlpha(0.3F);
            } else {
                loader.imageView.setAlpha(1.0F);
            }
            loader.imageView.setImageDrawable(drawable);
            if (loader.iconView != null) {
                int editMode = loader.context instanceof AppSwapActivity ? ((AppSwapActivity) loader.context).appGrid.getEditMode() : 0;
                // In edit mode 2 the icon is made opaque only when the item has the activity's
                // current filterTag.
                if (editMode == 2) {
                    loader.iconView.setOpaque(loader.item.hasTag(((AppSwapActivity) loader.context).filterTag));
                }
                loader.iconView.updateStatusBadge();
            }
        }

        final Realm realm = Realm.getInstance(loader.context);
        try {
            realm.beginTransaction();
            loader.item.setImagePath(imagePath);
            // Null colours mean the stored colours were already known, so they are kept.
            if (colors != null) {
                loader.item.setDominantColor(colors.dominantColor);
                loader.item.setColor(colors.color);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            CrashReporter.report(e);
            realm.cancelTransaction();
        } finally {
            realm.close();
        }

    }
}
