/*
 * Background job that produces one launcher icon and hands it to the UI side. When the item
 * already has a cached PNG, it decodes that file and posts an IconViewUpdater. Otherwise it builds
 * the icon through the package manager and writes it as a PNG into the cache directory. For the
 * iconpack and noactivity entries it then posts PackageIconUpdater with the application icon. For
 * real activities it posts IconResultUpdater with the possibly themed activity icon and its
 * extracted colours. The posted updaters read this task's fields, so those fields are the shared
 * state between the background and UI steps.
 */
package net.calvivik.appswitch.realm;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.view.AppIconView;
import net.calvivik.lite.appswitch.R;

final class AppIconLoadTask implements Runnable {
    /**
     * Cached PNG from an earlier run; a null or missing file makes the task rebuild the icon.
     */
    final File            file;
    final ImageView       imageView;
    final String          packageId;
    /**
     * Memory-cache key and base of the PNG file name; fallbackIconName takes its place when the
     * derived name gets too long.
     */
    final String          iconName;
    final Context         context;
    final AppItem         item;
    final AppIconView     iconView;
    final IconCallback    callback;
    final String          activityName;
    final String          fallbackIconName;
    final String          customIcon;
    /**
     * Tint handed to AppSwapApplication.loadIcon when a custom icon is composed.
     */
    final int             color;
    /**
     * Stored dominant colour; only the value -1 lets buildDominantColors compute fresh colours.
     */
    final int             dominantColor;

    AppIconLoadTask(File file, ImageView imageView, String packageId, String iconName, Context context, AppItem item, AppIconView iconView, IconCallback callback, String activityName, String fallbackIconName, String customIcon, int color, int dominantColor) {
        this.file = file;
        this.imageView = imageView;
        this.packageId = packageId;
        this.iconName = iconName;
        this.context = context;
        this.item = item;
        this.iconView = iconView;
        this.callback = callback;
        this.activityName = activityName;
        this.fallbackIconName = fallbackIconName;
        this.customIcon = customIcon;
        this.color = color;
        this.dominantColor = dominantColor;
    }

    @Override
    public final void run() {
        if (file != null && file.exists()) {
            // The view may have been rebound to another package while this task waited in the
            // queue. Its package_id tag, set in IconLoader.loadIconAsync, is compared so that a
            // stale task skips the load. Callback-only loads pass no view and always proceed.
            if (imageView == null || packageId.equals(imageView.getTag(R.id.package_id))) {
                loadFromFile(context, file, iconName, imageView, item, iconView, callback);
            }
        } else {
            try {
                String imageName;
                // These pseudo-activity names mark entries without a launchable activity, so the
                // package-level icon is used instead of an ActivityInfo lookup.
                if (activityName.equals("iconpack") || activityName.equals("noactivity")) {

                    Drawable appIcon = context.getPackageManager().getApplicationIcon(item.packageId);
                    // Dots become underscores, so a key com.foo.bar gives com_foo_bar.png. A name
                    // of 127 or more characters switches to the shorter fallback key.
                    imageName = iconName.replace(".", "_") + ".png";
                    if (imageName.length() >= 127) {
                        imageName = fallbackIconName.replace(".", "_") + ".png";
                    }
                    File imageFile = new File(context.getCacheDir(), imageName);

                    // Posted before the PNG below is written, so the view gets the raw drawable
                    // without waiting on disk I/O.
                    TaskExecutors.postToMain(new PackageIconUpdater(this, appIcon, imageName));

                    Bitmap bitmap;
                    // Non-bitmap drawables are rendered onto a square ARGB canvas the size of
                    // R.dimen.icon so they can be compressed to PNG.
                    if (appIcon instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) appIcon).getBitmap();
                    } else {
                        bitmap = Bitmap.createBitmap((int)context.getResources().getDimension(R.dimen.icon), (int)context.getResources().getDimension(R.dimen.icon), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        appIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        appIcon.draw(canvas);
                    }

                    FileOutputStream out = new FileOutputStream(imageFile);
                    try {
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                } else {
                    // Throws NameNotFoundException when the package or activity is gone; the outer
                    // catch swallows that case silently.
                    ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(packageId, activityName), PackageManager.GET_META_DATA);

                    BitmapDrawable drawable = IconLoader.loadDrawable(context, info);
                    BitmapDrawable scaled;

                    // May return a themed or icon-pack image built from customIcon and color. A
                    // null result means no custom icon applies, and the plain activity icon is
                    // used with composed set to false.
                    AppIcon icon = AppSwapApplication.getInstance().loadIcon(customIcon, context, info, drawable, color);
                    if (icon == null) {
                        icon = new AppIcon(IconLoader.loadDrawable(context, info), false);
                    }

                    BitmapDrawable unscaled = icon.icon;
                    if (unscaled == null) {
                        unscaled = IconLoader.loadDrawable(context, info);
                    }
                    // Every result is scaled with filtering to the square icon dimension before it
                    // is cached.
                    scaled = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(unscaled.getBitmap(), (int) context.getResources().getDimension(R.dimen.icon), (int) context.getResources().getDimension(R.dimen.icon), true));

                    DominantColors dominantColors;
                    // Composed icons come from the pack's layers, so colours are taken from the
                    // unthemed activity icon instead. Either call returns null unless
                    // dominantColor is -1.
                    if (icon.composed) {
                        dominantColors = IconLoader.buildDominantColors(IconLoader.loadDrawable(context, info), dominantColor);
                    } else {
                        dominantColors = IconLoader.buildDominantColors(icon.icon, dominantColor);
                    }

                    try {
                        imageName = iconName.replace(".", "_") + ".png";
                        if (imageName.length() >= 127) {
                            imageName = fallbackIconName.replace(".", "_") + ".png";
                        }
                        File imageFile = new File(context.getCacheDir(), imageName);

                        FileOutputStream out = new FileOutputStream(imageFile);
                        try {
                            scaled.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                        } finally {
                            out.close();
                        }
                        // The memory copy is stored only after the file write succeeds, and the
                        // updater is posted last, so the path it records names an existing file.
                        AppIconView.cacheBitmap(iconName, scaled.getBitmap());
                        TaskExecutors.postToMain(new IconResultUpdater(this, scaled, imageName, dominantColors));
                    } catch (FileNotFoundException e) {
                        CrashReporter.report(e);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                //ignore missing apps
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }
    }

    /**
     * Decodes the cached PNG through the imported BitmapFactory, passing the icon dimension as
     * width and height. It stores the bitmap in the AppIconView memory cache under iconName and
     * posts an IconViewUpdater. An unopenable file is reported and nothing is posted. Close
     * failures are ignored because decoding has already finished.
     */
    private static void loadFromFile(Context context, File file, String iconName, ImageView imageView, AppItem item, AppIconView iconView, IconCallback callback) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decode(stream, (int)context.getResources().getDimension(R.dimen.icon), (int)context.getResources().getDimension(R.dimen.icon));
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            AppIconView.cacheBitmap(iconName, drawable.getBitmap());
            TaskExecutors.postToMain(new IconViewUpdater(callback, drawable, item, imageView, iconView, context));

        } catch (FileNotFoundException e) {
            CrashReporter.report(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
