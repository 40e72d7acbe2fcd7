/*
 * Applies a contact photo produced by ContactPhotoLoader to its view and records the photo's cache
 * file name. The view is touched only while it is still tagged with the contact's id. The name is
 * then written to the item's AppInstalled record inside a Realm transaction, and the Realm is
 * closed on every path.
 */
package net.calvivik.appswitch.realm;

import android.graphics.Bitmap;

import io.realm.Realm;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.lite.appswitch.R;

final class ContactImageUpdater implements Runnable {
    final Bitmap bitmap;
    final String imagePath;
    final ContactPhotoLoader loader;

    ContactImageUpdater(ContactPhotoLoader loader, Bitmap bitmap, String imageName) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.imagePath = imageName;
    }

    @Override
    public final void run() {
        // A null bitmap, meaning the contact has no photo, clears the image. Hidden items are
        // drawn at 30% opacity.
        if (loader.imageView != null && loader.item.packageId.equals(loader.imageView.getTag(R.id.package_id))) {
            if (loader.item.hidden) {
                loader.imageView.setAlpha(0.3F);
            } else {
                loader.imageView.setAlpha(1.0F);
            }
            loader.imageView.setImageBitmap(bitmap);
            if (loader.iconView != null) {
                int editMode = loader.context instanceof AppSwapActivity ? ((AppSwapActivity) loader.context).appGrid.getEditMode() : 0;
                // In edit mode 2 the icon is made opaque only when the item carries the activity's
                // current filterTag.
                if (editMode == 2) {
                    loader.iconView.setOpaque(loader.item.hasTag(((AppSwapActivity) loader.context).filterTag));
                }
                loader.iconView.updateStatusBadge();
            }
        }

        final Realm realm = Realm.getInstance(loader.context);
        // Without both keys no record can be looked up, so the Realm is closed and a debug event
        // carrying the item's fields is sent instead.
        if (loader.item.packageId != null && loader.item.activityName != null) {
            AppInstalled installed = InstanceHolder.instance.getOrCreateInstalled(realm, loader.item.packageId, loader.item.activityName, false);
            if (installed != null) {
                try {
                    realm.beginTransaction();
                    installed.setImagePath(imagePath);
                    realm.commitTransaction();
                } catch (Exception e) {
                    CrashReporter.report(e);
                    realm.cancelTransaction();
                } finally {
                    realm.close();
                }
            } else {
                realm.close();
            }
        } else {
            realm.close();
            AppSwapApplication.sendEvent("debug", "nullpackageId bis", loader.item.packageId + " " + loader.item.activityName + " " + loader.item.name + " " + loader.item.contact, 1);
        }
    }
}
