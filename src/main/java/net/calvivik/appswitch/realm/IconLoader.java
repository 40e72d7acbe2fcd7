/*
 * Loads launcher icons for app and contact items and extracts their colours. loadIcon tags the
 * target view and dispatches a ContactPhotoLoader or an AppIconLoadTask through
 * TaskExecutors.runOnIo. Those tasks call back into loadDrawable and buildDominantColors, then
 * post runnables that update the view and the stored item. cacheIcon runs the same app-icon
 * pipeline synchronously on the calling thread and writes the results straight onto the item.
 * Colours come from quantizeColors, which reduces an icon to a palette and maps its chosen colour
 * to a coarse hue group.
 */
package net.calvivik.appswitch.realm;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.view.AppIconView;
import net.calvivik.lite.appswitch.R;

public final class IconLoader {

    /**
     * Synchronous counterpart of AppIconLoadTask. For the iconpack and noactivity entries it only
     * puts the package icon into the memory cache. For real activities it builds the possibly
     * themed icon, writes the PNG, caches the bitmap, and sets the image path and any computed
     * colours on the item. Missing packages are ignored; other failures are reported.
     */
    public static void cacheIcon(Context context, AppItem item) {
        int colour = item.color;
        // Only -1 lets buildDominantColors compute colours; any other stored value suppresses
        // them.
        int dominant = item.installed.getDominantColor();
        String imageName = null;
        String cacheKey = item.getCacheKey();
        String fallbackKey = item.getShortCacheKey();
        String packageId = item.packageId;
        String activityName = item.activityName;
        String customIcon = item.customIcon;
        if (activityName.equals("iconpack") || activityName.equals("noactivity")) {
            try {

                Drawable appIcon = context.getPackageManager().getApplicationIcon(item.packageId);
                Bitmap bitmap;
                if (appIcon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) appIcon).getBitmap();
                } else {
                    bitmap = Bitmap.createBitmap((int)context.getResources().getDimension(R.dimen.icon), (int)context.getResources().getDimension(R.dimen.icon), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    appIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    appIcon.draw(canvas);
                }
                // This branch writes no file and leaves the item's image path and colours
                // unchanged.
                AppIconView.cacheBitmap(cacheKey, bitmap);
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        } else {
            try {
                ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(packageId, activityName), PackageManager.GET_META_DATA);

                BitmapDrawable drawable = loadDrawable(context, info);
                BitmapDrawable scaled;

                AppIcon icon = AppSwapApplication.getInstance().loadIcon(customIcon, context, info, drawable, colour);
                if (icon == null) {
                    icon = new AppIcon(loadDrawable(context, info), false);
                }

                BitmapDrawable unscaled = icon.icon;
                if (unscaled == null) {
                    unscaled = loadDrawable(context, info);
                }
                scaled = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(unscaled.getBitmap(), (int) context.getResources().getDimension(R.dimen.icon), (int) context.getResources().getDimension(R.dimen.icon), true));

                DominantColors dominantColors;
                // For an icon composed from the pack's layers, colours come from the real activity
                // icon and not from the composed image.
                if (icon.composed) {
                    // buildDominantColors returns null here unless dominant is -1, and the null
                    // check further down then keeps the stored colours.
                    dominantColors = buildDominantColors(loadDrawable(context, info), dominant);
                } else {
                    dominantColors = buildDominantColors(icon.icon, dominant);
                }

                try {
                    // Uses the same naming rule as the async path: dots become underscores and
                    // .png is appended, falling back to the short key at 127 characters or more.
                    imageName = cacheKey.replace(".", "_") + ".png";
                    if (imageName.length() >= 127) {
                        imageName = fallbackKey.replace(".", "_") + ".png";
                    }
                    File file = new File(context.getCacheDir(), imageName);


                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        scaled.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                    AppIconView.cacheBitmap(cacheKey, scaled.getBitmap());
                    // Set only after the PNG is written, so the stored path names an existing
                    // file.
                    item.setImagePath(imageName);
                    if (dominantColors != null) {
                        item.setDominantColor(dominantColors.dominantColor);
                        item.setColor(dominantColors.color);
                    }
                } catch (FileNotFoundException e) {
                    CrashReporter.report(e);
                }
            } catch (PackageManager.NameNotFoundException e) {
                //ignore missing apps
            } catch (Exception e){
                CrashReporter.report(e);
            }
        }

    }

    public static void loadIcon(Context context, AppItem item, ImageView imageView, AppIconView iconView) {
        loadIconAsync(context, item, imageView, iconView, null);
    }

    public static void loadIcon(Context context, AppItem item, IconCallback callback) {
        loadIconAsync(context, item, null, null, callback);
    }

    /**
     * Only captures the item's values on the caller's thread; all loading happens in the task
     * handed to TaskExecutors.runOnIo.
     */
    private static void loadIconAsync(Context context, AppItem item, ImageView imageView, AppIconView iconView, IconCallback callback) {
        if (imageView != null) {
            // Set before dispatch so each posted updater can compare it with the item's package
            // and drop its result if the view has since been rebound.
            imageView.setTag(R.id.package_id, item.packageId);
        }

        if (item.contact) {
            TaskExecutors.runOnIo(new ContactPhotoLoader(item, context, imageView, iconView));

        } else {
            int colour = item.color;
            int dominant = item.installed.getDominantColor();

            String cacheKey = item.getCacheKey();
            String fallbackKey = item.getShortCacheKey();
            String packageId = item.packageId;
            String activityName = item.activityName;
            String customIcon = item.customIcon;
            File file = null;


            // With no stored path the task rebuilds the icon. A stored path whose file has
            // vanished is handled the same way inside the task.
            if (item.getImagePath() != null) {
                file = new File(context.getCacheDir(), item.getImagePath());
            }

            TaskExecutors.runOnIo(new AppIconLoadTask(file, imageView, packageId, cacheKey, context, item, iconView, callback, activityName, fallbackKey, customIcon, colour, dominant));
        }
    }

    /**
     * Returns null unless the application instance exists, the stored colour is -1 and an icon is
     * given; callers then leave the colours untouched. Otherwise both fields are taken from the
     * ColorPair that quantizeColors returns.
     */
    static DominantColors buildDominantColors(final BitmapDrawable icon, int dominant) {
        DominantColors dominantColors = null;
        if (AppSwapApplication.getInstance() != null && dominant == -1 && icon != null) {
            ColorPair pair = quantizeColors(icon.getBitmap());
            dominantColors = new DominantColors();
            dominantColors.dominantColor = pair.dominantColor;
            dominantColors.color = pair.color;
        }
        return dominantColors;
    }

    /**
     * Loads the activity icon at a density chosen from the device's memory class.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static BitmapDrawable loadDrawable(Context context, ActivityInfo info) {
        Drawable appIcon = null;
        try {
            String packageName = info.packageName;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Density follows the memory class in megabytes. Below 64 gives medium, 64 to 95 gives
            // extra-high, 96 and up gives extra-extra-high, and 256 or more on API 18+ gives the
            // xxxhigh bucket. For example, a memory class of 128 picks DENSITY_XXHIGH.
            int memoryClass = activityManager.getMemoryClass();
            int density = DisplayMetrics.DENSITY_MEDIUM;
            if (memoryClass >= 64) {
                density = DisplayMetrics.DENSITY_XHIGH;
            }
            if (memoryClass >= 96) {
                density = DisplayMetrics.DENSITY_XXHIGH;
            }
            // DENSITY_XXXHIGH exists only from API 18, hence this version check and the TargetApi
            // annotation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (memoryClass >= 256) {
                    density = DisplayMetrics.DENSITY_XXXHIGH;
                }
            }
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);

            // Reads the icon from the target app's own resources so that the chosen density
            // applies.
            appIcon = res.getDrawableForDensity(info.getIconResource(), density);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // A missing package or icon resource falls back to the package manager's own icon
            // loading for the activity.
            appIcon = info.loadIcon(context.getPackageManager());
        } catch (Resources.NotFoundException notFoundException) {
            appIcon = info.loadIcon(context.getPackageManager());
        } catch (OutOfMemoryError outOfMemoryError) {
            // A high-density bitmap can exhaust memory; the error is reported and the icon is
            // loaded through the package manager instead.
            CrashReporter.report(outOfMemoryError);
            appIcon = info.loadIcon(context.getPackageManager());
        }
        BitmapDrawable bitmapDrawable;
        // Non-bitmap drawables are rendered into a new square bitmap of R.dimen.icon, so callers
        // always get a BitmapDrawable.
        if (appIcon instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) appIcon;
        } else {
            Bitmap bitmap = Bitmap.createBitmap((int)context.getResources().getDimension(R.dimen.icon), (int)context.getResources().getDimension(R.dimen.icon), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            appIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            appIcon.draw(canvas);
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }

        return bitmapDrawable;
    }

    /**
     * Requests an eight-colour palette from the imported BitmapFactory and returns a coarse hue
     * group together with the chosen colour. If neither of the first two palette entries is vivid
     * enough, light grey is used for both values. Any exception is reported and yields a pair of
     * -1 values.
     */
    private static ColorPair quantizeColors(Bitmap bitmap) {
        ColorPair pair;
        try {
            int colorGroup = Color.LTGRAY;
            int chosenIndex = -1;
            float[] hsv = new float[3];
            int[] colors = BitmapFactory.quantize(bitmap, 8);
            if (colors == null) {
                // Grey has zero saturation and fails the test below, so a null palette always ends
                // as light grey.
                colors = new int[]{Color.GRAY};
            }
            for (int x = 0; x < colors.length; x++) {
                Color.colorToHSV(colors[x], hsv);
            }

            // the first of the two main colours that is saturated and bright enough
            for (int i = 0; i < Math.min(colors.length, 2); i++) {
                Color.colorToHSV(colors[i], hsv);
                // A colour is kept when saturation% times value% reaches 2000. For example, s 0.5
                // and v 0.5 give 2500 and pass, while s 0.2 and v 0.9 give 1800 and are skipped.
                if (!(hsv[1] * 100.0f * hsv[2] * 100.0f < 2000)) {
                    chosenIndex = i;
                    break;
                }
            }

            int chosenHex;
            if (chosenIndex == -1) {
                chosenHex = Color.LTGRAY;
            } else {
                chosenHex = colors[chosenIndex];
            }

            // hsv still holds the chosen colour here because the loop breaks right after
            // converting it. Hue bands in degrees: below 16 or above 284 is red, 180 to 284 is
            // blue, 65 to 179 is green, and 16 to 64 is yellow. For example, hue 200 maps to blue
            // and hue 40 to yellow.
            if (chosenHex != Color.LTGRAY) {
                if ((hsv[0] < 16) || (hsv[0] > 284)) {
                    colorGroup = Color.RED;
                } else {
                    if (hsv[0] >= 180) {
                        colorGroup = Color.BLUE;
                    } else {
                        if (hsv[0] >= 65) {
                            colorGroup = Color.GREEN;
                        } else {
                            colorGroup = Color.YELLOW;
                        }
                    }
                }
            }
            pair = new ColorPair(colorGroup, chosenHex);
        } catch (Exception e) {
            CrashReporter.report(e);
            // A failed quantisation returns -1 in both slots.
            pair = new ColorPair(-1, -1);
        }
        return pair;
    }

}
