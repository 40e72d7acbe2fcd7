/*
 * Shows the raw package icon for the iconpack and noactivity entries of AppIconLoadTask and
 * records the PNG name that the task writes next. The view is updated only while it is still
 * tagged with the item's package, with hidden items at 30% opacity and edit-mode 2 opacity set by
 * the filter tag. Then the image path alone is saved in a Realm transaction, cancelled on failure
 * and always closed.
 */
package net.calvivik.appswitch.realm;

import android.graphics.drawable.Drawable;

import io.realm.Realm;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.lite.appswitch.R;

final class PackageIconUpdater implements Runnable {
    final Drawable drawable;
    final String imagePath;
    final AppIconLoadTask loader;

    PackageIconUpdater(AppIconLoadTask loader, Drawable drawable, String imageName) {
        this.loader = loader;
        this.drawable = drawable;
        this.imagePath = imageName;
    }

    @Override
    public final void run() {
        if (loader.imageView != null && loader.item.packageId.equals(loader.imageView.getTag(R.id.package_id))) {
            if (loader.item.hidden) {
                loader.imageView.setAlpha(0.3F);
            } else {
                loader.imageView.setAlpha(1.0F);
            }
            loader.imageView.setImageDrawable(drawable);
            if (loader.iconView != null) {
                int editMode = loader.context instanceof AppSwapActivity ? ((AppSwapActivity) loader.context).appGrid.getEditMode() : 0;
                if (editMode == 2) {
                    loader.iconView.setOpaque(loader.item.hasTag(((AppSwapActivity) loader.context).filterTag));
                }
                loader.iconView.updateStatusBadge();
            }
        }

        // No colours are extracted for package icons, so only the path is stored.
        final Realm realm = Realm.getInstance(loader.context);
        try {
            realm.beginTransaction();
            loader.item.setImagePath(imagePath);
            realm.commitTransaction();
        } catch (Exception e) {
            CrashReporter.report(e);
            realm.cancelTransaction();
        } finally {
            realm.close();
        }

    }
}
