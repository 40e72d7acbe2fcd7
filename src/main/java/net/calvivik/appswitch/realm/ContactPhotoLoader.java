/*
 * Background job that loads a contact's photo for the grid. For contact items, packageId holds the
 * numeric contact id, which is turned into a Contacts URI. The photo is scaled to the icon size,
 * cropped to a circle and handed to ContactImageUpdater. It is then saved as a PNG in the cache
 * directory under a name derived from the id.
 */
package net.calvivik.appswitch.realm;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.AppIconView;
import net.calvivik.lite.appswitch.R;

final class ContactPhotoLoader implements Runnable {
    final AppItem     item;
    final Context     context;
    final ImageView   imageView;
    final AppIconView iconView;

    ContactPhotoLoader(AppItem item, Context context, ImageView imageView, AppIconView iconView) {
        this.item = item;
        this.context = context;
        this.imageView = imageView;
        this.iconView = iconView;
    }

    @Override
    public final void run() {
        try {
            // A non-numeric id throws NumberFormatException, which the outer catch reports.
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(item.packageId));
            // Passing true asks for the high-resolution photo when one exists; the stream is null
            // when the contact has no photo.
            InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri, true);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (stream != null) {
                stream.close();
            }
            if (bitmap != null) {
                // Scaling first means circleCrop works on a square of exactly the icon dimension.
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)context.getResources().getDimension(R.dimen.icon), (int)context.getResources().getDimension(R.dimen.icon), true);
                bitmap = ThemeUtils.circleCrop(bitmap, (int)context.getResources().getDimension(R.dimen.icon));
            }
            String imageName = item.packageId.replace(".", "_") + ".png";
            if (imageName.length() >= 127) {
                imageName = item.packageId.replace(".", "_") + ".png";
            }

            // With no photo, the recorded name becomes the marker empty and no file is written
            // below.
            if (bitmap == null) {
                imageName = "empty";
            }

            // Posted before the file write, so the view updates without waiting on disk.
            TaskExecutors.postToMain(new ContactImageUpdater(this, bitmap, imageName));

            if (bitmap != null) {
                File file = new File(context.getCacheDir(), imageName);

                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }
}
