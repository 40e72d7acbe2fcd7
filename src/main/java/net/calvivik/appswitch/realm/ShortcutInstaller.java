/*
 * Asks the home screen to add a shortcut for an item once that item's icon has loaded. The
 * constructor supplies the item and context, and the icon callback builds and sends the
 * install-shortcut broadcast.
 */
package net.calvivik.appswitch.realm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import net.calvivik.appswitch.settings.CrashReporter;

public final class ShortcutInstaller implements IconCallback {

    final AppItem appItem;

    final Context context;

    public ShortcutInstaller(AppItem appItem , Context context){
        this.appItem = appItem;
        this.context = context;
    }

    @Override
    public final void onIconLoaded(BitmapDrawable drawable) {
        try {
            try {
                Intent shortcutIntent = new Intent();
                Intent launchIntent = new Intent();
                // The shortcut launches this explicit activity, using the record's activity name
                // directly rather than the trimmed activityName field. CLEAR_TOP drops any
                // activities above it if it already runs in its task.
                launchIntent.setClassName(appItem.packageId, appItem.installed.getActivityName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appItem.getAlternateName());
                // The icon resource id is read from the target activity and resolved against a
                // context for the target package. If either is not found, the
                // NameNotFoundException path skips the broadcast entirely.
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                        context.createPackageContext(appItem.packageId, 0),
                    context.getPackageManager().getActivityInfo(new ComponentName(appItem.packageId, appItem.installed.getActivityName()),
                            PackageManager.GET_META_DATA).getIconResource()));


                // The loaded bitmap is added alongside the resource icon; if reading it fails, the
                // error is reported and the shortcut is still sent with the resource icon only.
                try {
                    Bitmap bitmap = drawable.getBitmap();
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                } catch (Exception e) {
                    CrashReporter.report(e);
                }
                shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                context.sendBroadcast(shortcutIntent);

            } catch (PackageManager.NameNotFoundException e) {

            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

}
