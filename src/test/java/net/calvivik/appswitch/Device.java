package net.calvivik.appswitch;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;
import java.util.zip.ZipEntry;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.receiver.RealmActionReceiver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device the app runs on here: Robolectric is the host, and the apps installed on it are the
 * ones listed in stubs/device-apps.txt, put into Robolectric's package manager before the app
 * starts.
 */
public final class Device {

    public static final String ICON_PACK = "com.example.icons";
    /** The colour of the drawable the icon pack gives Mail. */
    public static final int PACK_MAIL = 0xFFFF00FF;

    /** The id of each installed app's icon in its own resources. */
    static final int ICON = 0x7e000001;

    /** The application as the device starts it: the listed apps are installed first. */
    public static class App extends AppSwapApplication {
        @Override
        public void onCreate() {
            resetStatics();
            installListed(this);
            super.onCreate();
            // A side menu of the last test that is not yet collected would reload on this test's
            // tags (MenuAdapter.refreshAll) while the test reads them.
            net.calvivik.appswitch.adapter.MenuAdapter.activityMenuAdapter = null;
            net.calvivik.appswitch.adapter.MenuAdapter.serviceMenuAdapter = null;
        }
    }

    /** The device with one more app: an icon pack whose appfilter.xml gives Mail its own icon. */
    public static class WithIconPack extends App {
        @Override
        public void onCreate() {
            installIconPack(this);
            super.onCreate();
        }
    }

    /**
     * The pack's package holds assets/appfilter.xml, where IconPackLoader reads the mapping, and
     * its resources name the one drawable the mapping points at.
     */
    public static void installIconPack(Context context) {
        ComponentName main = install(context, ICON_PACK, "Icons", Color.WHITE);
        try {
            File apk = new File(context.getCacheDir(), "icons.apk");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
                out.putNextEntry(new ZipEntry("assets/appfilter.xml"));
                out.write(("<resources><item component=\"ComponentInfo{com.example.mail/com.example.mail.Main}\""
                        + " drawable=\"mail\"/></resources>").getBytes("UTF-8"));
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(ICON_PACK, PackageManager.GET_ACTIVITIES);
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
            shadowOf(context.getPackageManager()).installPackage(info);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        final Bitmap mail = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        mail.eraseColor(PACK_MAIL);
        Resources res = context.getResources();
        ShadowPackageManager.resources.put(ICON_PACK, new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return "mail".equals(name) && "drawable".equals(type) ? 0x7e010001 : 0;
            }

            @Override
            public Drawable getDrawable(int id) {
                return id == 0x7e010001 ? new BitmapDrawable(this, mail) : super.getDrawable(id);
            }
        });
    }

    /**
     * Robolectric keeps the app's static state from one test to the next in one JVM: what holds the
     * last test's store, context or caches starts again.
     */
    public static void resetStatics() {
        ReflectionHelpers.setStaticField(AppQuery.class, "realm", null);
        ReflectionHelpers.setStaticField(AppQuery.class, "resultList", null);
        ReflectionHelpers.setStaticField(RealmActionReceiver.class, "tagsCache", null);
        ReflectionHelpers.setStaticField(RealmActionReceiver.class, "sortPending", false);
        ReflectionHelpers.setStaticField(RealmActionReceiver.class, "directoryRequested", false);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ShortcutStore.filled = false;
        ShortcutStore.searchApp = null;
        ShortcutStore.playStoreApp = null;
        java.util.Arrays.fill(ShortcutStore.startShortcuts, null);
        java.util.Arrays.fill(ShortcutStore.endShortcuts, null);
    }

    public static void installListed(Context context) {
        try {
            for (String line : Files.readAllLines(new File("stubs/device-apps.txt").toPath())) {
                if (!line.startsWith("#") && line.trim().length() > 0) {
                    String[] parts = line.split(" ", 3);
                    install(context, parts[0], parts[2], Color.parseColor(parts[1]));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Installs a package with one launcher activity, <package>.Main, whose icon is a square. */
    public static ComponentName install(Context context, String packageName, String label, int color) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.name = packageName + ".Main";
        activity.packageName = packageName;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        activity.exported = true;
        activity.icon = ICON;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        ComponentName main = new ComponentName(packageName, activity.name);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        shadowOf(context.getPackageManager()).addDrawableResolution(packageName, ICON,
                new BitmapDrawable(context.getResources(), icon));
        return main;
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The app's clock moves on with the real one, so its delayed posts and fades run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen from the launcher intent and waits for its grid. */
    public static AppSwapActivity launch(Intent intent) {
        return start(intent).get();
    }

    public static ActivityController<AppSwapActivity> start(Intent intent) {
        ActivityController<AppSwapActivity> controller = Robolectric.buildActivity(AppSwapActivity.class, intent).setup();
        final AppSwapActivity activity = controller.get();
        await(() -> activity.appGrid != null && activity.appGrid.getAdapter() != null
                && activity.appGrid.getAdapter().getItemCount() > 0);
        return controller;
    }

    public static Intent launcherIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return intent.setPackage(context.getPackageName()).setClass(context, AppSwapActivity.class);
    }

    /** The names the grid shows, in its order. */
    public static List<String> gridNames(AppSwapActivity activity) {
        layout(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.appGrid.getChildCount(); i++) {
            View cell = activity.appGrid.getChildAt(i);
            names.add(((android.widget.TextView) cell.findViewById(net.calvivik.lite.appswitch.R.id.app_name)).getText().toString());
        }
        return names;
    }

    public static void layout(android.app.Activity activity) {
        layoutWindow(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the window out on the device's screen without running the main looper. */
    public static void layoutWindow(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A side menu's rows below its fixed ones: each title with its count. */
    public static String menuRows(net.calvivik.appswitch.adapter.MenuAdapter menu) {
        List<String> rows = new ArrayList<>();
        for (Object item : menu.items) {
            rows.add(((net.calvivik.appswitch.adapter.MenuAdapter.Item) item).value + " "
                    + ((net.calvivik.appswitch.adapter.MenuAdapter.Item) item).count);
        }
        return rows.toString();
    }

    /** The grid cell showing this name. */
    public static net.calvivik.appswitch.view.AppIconView cell(AppSwapActivity activity, String name) {
        layout(activity);
        for (int i = 0; i < activity.appGrid.getChildCount(); i++) {
            net.calvivik.appswitch.view.AppIconView cell = (net.calvivik.appswitch.view.AppIconView) activity.appGrid.getChildAt(i);
            if (name.equals(cell.nameView.getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError(name + " not in " + gridNames(activity));
    }

    /** Lays out and draws one frame of the screen, as the display would. */
    public static Bitmap frame(AppSwapActivity activity) {
        layout(activity);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws frames while the clock runs on, for the given real time. */
    public static Bitmap frames(AppSwapActivity activity, long millis) {
        final long end = System.currentTimeMillis() + millis;
        final Bitmap[] last = new Bitmap[1];
        await(() -> (last[0] = frame(activity)) != null && System.currentTimeMillis() > end);
        return last[0];
    }

    /** Draws the screen into a PNG (under Robolectric's native graphics). */
    public static void screenshot(AppSwapActivity activity, File file) throws java.io.IOException {
        // The icons come from Fresco's threads and fade in from the first frame that draws them.
        Bitmap bitmap = frames(activity, 2000);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Device() {
    }
}
