/*
 * Static helpers shared by the app's screens and its overlay service: keyboard and toast handling,
 * screen metrics, themed colors, icon fonts, theme selection, a feedback dialog, circular avatar
 * bitmaps, and launching or finishing from any context. Colors, fonts, themes and the menu-key
 * answer are cached in static fields for the process. Each color has a get method that returns the
 * cached value and a resolve method whose override flag re-reads it from the theme_color
 * preference; until a resolve call with true, the getter returns 0. loadTheme must run before
 * applyTheme for the same reason.
 */
package net.calvivik.appswitch.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.activity.LauncherActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.lite.appswitch.R;

public final class ThemeUtils {

    private static Typeface iconFont1;
    private static Typeface iconFont5;
    private static Typeface iconFont4;
    private static Typeface iconFont3;

    public static void showKeyboard(View editText) {

        // With a reversed list in the main activity, the fab_t9 view is hidden while the keyboard
        // opens; hideKeyboardAndRestore shows it again only under stricter conditions.
        if (AppSwapApplication.reverseList && editText.getContext() instanceof AppSwapActivity)
            ((Activity) editText.getContext()).findViewById(R.id.fab_t9).setVisibility(View.INVISIBLE);
        InputMethodManager keyboard = (InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInputFromWindow toggles, so calling this while the keyboard is already visible
        // can hide it; SHOW_FORCED keeps a shown keyboard up until it is hidden explicitly.
        keyboard.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();

        // Only the main activity is notified; other contexts get no callback.
        if (editText.getContext() instanceof AppSwapActivity) {
            ((AppSwapActivity) editText.getContext()).onKeyboardToggled();
        }
    }

    /**
     * Hides the keyboard and always fires the activity callback.
     */
    public static void hideKeyboard(View editText) {
        hideKeyboardAndRestore(editText, true);
    }

    public static void hideKeyboardAndRestore(View editText, boolean showFab) {
        // fab_t9 becomes visible again only outside mini mode, with a reversed list, in the main
        // activity, and when the fab type is t9 or search.
        if (!AppSwapApplication.miniMode && AppSwapApplication.reverseList && editText.getContext() instanceof AppSwapActivity && ("t9".equals(AppSwapApplication.fabType) || "search".equals(AppSwapApplication.fabType)))
            ((Activity) editText.getContext()).findViewById(R.id.fab_t9).setVisibility(View.VISIBLE);
        InputMethodManager keyboard = (InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // showFab gates only the onKeyboardToggled callback; the visibility change above does not
        // depend on it.
        if (showFab) {
            if (editText.getContext() instanceof AppSwapActivity) {
                ((AppSwapActivity) editText.getContext()).onKeyboardToggled();
            }
        }
    }

    public static void toast(final Context context, final int resId, final Object... args) {
        // On the main thread the toast is shown at once; from any other thread a ToastRunnable
        // carries the resource id and format args to the main handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(context, context.getResources().getString(resId, args), Toast.LENGTH_SHORT).show();
        } else {
            TaskExecutors.postToMain(new ToastRunnable(context, resId, args));
        }
    }

    private static boolean sizeLogged = false;

    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);


        // Width, height and density are logged once per process, and only after Fabric is
        // initialized; calls made before that keep trying.
        if (!sizeLogged && Fabric.isInitialized()) {
            Crashlytics.setString("width", ""+point.x);
            Crashlytics.setString("height", ""+point.y);
            Crashlytics.setString("density", ""+context.getResources().getDisplayMetrics().density);
            sizeLogged = true;
        }
        return point;
    }

    public static int dpToPx(Context context, float dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 10dp at density 1.5 gives 15, and 1dp at density 0.75
        // gives 0, not 1.
        return (int) px;
    }

    private static int whiteColor;

    public static int getWhiteColor(Context context) {
        return resolveWhiteColor(context, false);
    }

    /**
     * With override true, starts from R.color.white_color and replaces it with the color resource
     * named m_<theme_color>_white when one exists; theme_color blue looks up m_blue_white, and
     * getIdentifier returning 0 keeps the default. With false, only the cached value is returned.
     */
    public static int resolveWhiteColor(Context context, boolean override) {
        if (override) {
            whiteColor = context.getResources().getColor(R.color.white_color);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // An unset preference counts as white.
            String themeColor = prefs.getString("theme_color", "white");

            if (themeColor != null) {
                String styleName = "m_" + themeColor + "_white";
                int id = context.getResources().getIdentifier(styleName, "color", context.getPackageName());
                if (id > 0) {
                    whiteColor = context.getResources().getColor(id);
                }
            }
        }
        return whiteColor;
    }

    private static int primaryColor;

    public static int getPrimaryColor(Context context) {
        return resolvePrimaryColor(context, false);
    }

    /**
     * Same pattern without a suffix: theme_color blue looks up m_blue, with R.color.primary_color
     * as the default.
     */
    public static int resolvePrimaryColor(Context context, boolean override) {
        if (override) {

            primaryColor = context.getResources().getColor(R.color.primary_color);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String themeColor = prefs.getString("theme_color", "white");
            if (themeColor != null) {
                String styleName = "m_" + themeColor;
                int id = context.getResources().getIdentifier(styleName, "color", context.getPackageName());
                if (id > 0) {
                    primaryColor = context.getResources().getColor(id);
                }
            }
        }
        return primaryColor;
    }

    private static int strokeColor;

    public static int getStrokeColor(Context context) {
        return resolveStrokeColor(context, false);
    }

    /**
     * Same pattern using the _clear suffix over R.color.circle_stroke.
     */
    public static int resolveStrokeColor(Context context, boolean override) {
        if (override) {
            strokeColor = context.getResources().getColor(R.color.circle_stroke);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String themeColor = prefs.getString("theme_color", "white");
            if (themeColor != null) {
                String styleName = "m_" + themeColor + "_clear";
                int id = context.getResources().getIdentifier(styleName, "color", context.getPackageName());
                if (id > 0) {
                    strokeColor = context.getResources().getColor(id);
                }
            }
        }
        return strokeColor;
    }

    private static int darkColor;

    public static int getDarkColor(Context context) {
        return resolveDarkColor(context, false);
    }

    /**
     * Same pattern using the _dark suffix over R.color.dark_color.
     */
    public static int resolveDarkColor(Context context, boolean override) {
        if (override) {

            darkColor = context.getResources().getColor(R.color.dark_color);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String themeColor = prefs.getString("theme_color", "white");
            if (themeColor != null) {
                String styleName = "m_" + themeColor + "_dark";
                int id = context.getResources().getIdentifier(styleName, "color", context.getPackageName());
                if (id > 0) {
                    darkColor = context.getResources().getColor(id);
                }
            }
        }
        return darkColor;
    }

    private static int white70Color;

    public static int getWhite70Color(Context context) {
        return resolveWhite70Color(context, false);
    }

    /**
     * No theme lookup here: override just reloads R.color.white_70.
     */
    public static int resolveWhite70Color(Context context, boolean override) {
        if (override) {

            white70Color = context.getResources().getColor(R.color.white_70);
        }

        return white70Color;
    }

    private static int iconColor;

    public static int getIconColor(Context context) {
        return resolveIconColor(context, false);
    }

    /**
     * Picks white_70 when the primary color equals m_darkgray and black_70 for any other primary.
     */
    public static int resolveIconColor(Context context, boolean override) {
        if (override) {
            // Reads the cached primary without re-resolving it, so resolvePrimaryColor(context,
            // true) must run first or this compares against 0.
            int thisPrimaryColor = resolvePrimaryColor(context, false);
            if (thisPrimaryColor == context.getResources().getColor(R.color.m_darkgray)) {
                iconColor = context.getResources().getColor(R.color.white_70);
            } else {
                iconColor = context.getResources().getColor(R.color.black_70);
            }
        }
        return iconColor;
    }

    private static int grayDarkColor;

    public static int getGrayDarkColor(Context context) {
        return resolveGrayDarkColor(context, false);
    }

    /**
     * Override reloads R.color.m_gray_dark; there is no theme lookup.
     */
    public static int resolveGrayDarkColor(Context context, boolean override) {
        if (override) {
            grayDarkColor = context.getResources().getColor(R.color.m_gray_dark);
        }
        return grayDarkColor;
    }

    /**
     * null means not computed yet; the first call to hasPermanentMenuKey fills it.
     */
    private static Boolean hasMenuKey = null;

    /**
     * Loaded from assets on the first call and reused afterwards; the other three icon fonts
     * follow the same pattern.
     */
    public static Typeface getIconFont1(Context context) {
        if (iconFont1 == null) {
            iconFont1 = Typeface.createFromAsset(context.getAssets(), "fonts/Material_icons_1.ttf");

        }

        return iconFont1;
    }

    public static Typeface getIconFont4(Context context) {
        if (iconFont4 == null) {
            iconFont4 = Typeface.createFromAsset(context.getAssets(), "fonts/Material_icons_4.ttf");

        }

        return iconFont4;
    }

    public static Typeface getIconFont5(Context context) {
        if (iconFont5 == null) {
            iconFont5 = Typeface.createFromAsset(context.getAssets(), "fonts/Material_icons_5.ttf");

        }

        return iconFont5;
    }

    public static Typeface getIconFont3(Context context) {
        if (iconFont3 == null) {
            iconFont3 = Typeface.createFromAsset(context.getAssets(), "fonts/Material_icons_3.ttf");

        }

        return iconFont3;
    }

    private static int theme;
    private static int transparentTheme;

    /**
     * Instances of AppSwapActivity get the transparent theme and every other activity the regular
     * one; both are 0 until loadTheme runs.
     */
    public static void applyTheme(Activity context) {
        if (context instanceof AppSwapActivity) {
            context.setTheme(transparentTheme);
        } else {
            context.setTheme(theme);
        }
    }

    public static void loadTheme(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String themeColor = prefs.getString("theme_color", "white");
        String transparentStyleName = null;
        // Defaults are set first, so a theme_color with no matching style falls back to the
        // appswap styles.
        transparentTheme = R.style.AppSwitchTheme_Transparent_appswap;
        theme = R.style.AppSwitchTheme_appswap;
        if (themeColor != null) {
            // theme_color blue looks up the styles AppSwitchTheme.Transparent.blue and
            // AppSwitchTheme.blue.
            transparentStyleName = "AppSwitchTheme.Transparent." + themeColor;
            String styleName = "AppSwitchTheme." + themeColor;
            // On Lollipop and later, darkgray switches the regular theme to
            // AppSwitchTheme.settings.darkgray; the transparent one is unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && "darkgray".equals(themeColor)) {
                styleName = "AppSwitchTheme.settings." + themeColor;
            }
            int id = context.getResources().getIdentifier(transparentStyleName, "style", context.getPackageName());
            if (id > 0) {
                transparentTheme = id;
            }
            int id2 = context.getResources().getIdentifier(styleName, "style", context.getPackageName());
            if (id2 > 0) {
                theme = id2;
            }
        }
    }

    public static boolean hasPermanentMenuKey(Context context) {
        // Computed once per process, then served from hasMenuKey.
        if (hasMenuKey == null) {
            // Set to false first, so an exception from DeviceUtils leaves the cached answer false.
            hasMenuKey = false;
            if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
                hasMenuKey = true;
            } else {
                try {
                    String deviceName = DeviceUtils.getDeviceName();

                    // A device name containing the literal, compared in lower case, counts as
                    // having a menu key even when ViewConfiguration says otherwise; a null name
                    // counts as none.
                    if (deviceName != null && deviceName.toLowerCase().contains("samsung")) {
                        hasMenuKey = true;
                    }
                } catch (Exception e) {
                    CrashReporter.report(e);
                }
            }
        }
        return hasMenuKey;
    }


    public static void showFeedbackDialog(Activity activity) {

        // The positive button is bound to FeedbackListener and the negative to
        // DebugDataPromptListener, each holding the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(R.string.bug_feedback)
                .setPositiveButton(R.string.report_feedback, new FeedbackListener(activity))
                .setNegativeButton(R.string.report_bug, new DebugDataPromptListener(activity));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean rated = prefs.getBoolean("rated", false);

        // The rate button appears only for frequent users whose rated preference is still false,
        // which is also its default.
        if (AppItem.frequentUser && !rated)
            builder.setNeutralButton(R.string.rate_us, new RateUsListener(activity));
        builder.show();
    }

    public static String getVersion() {
        // Appends a fixed version suffix to the app name resource.
        return AppSwapApplication.getInstance().getResources().getString(R.string.app_name)+" v0.9.4.438";
    }

    public static Bitmap circleCrop(final Bitmap source, final int size) {
        final Bitmap image;
        // Scales to size by size only when either side differs; a matching source is drawn from
        // directly and is never modified.
        if (source.getWidth() != size || source.getHeight() != size) {
            image = Bitmap.createScaledBitmap(source, size, size, true);
        } else {
            image = source;
        }
        // Palette.generate runs synchronously on the calling thread.
        final android.support.v7.graphics.Palette palette = android.support.v7.graphics.Palette
                .generate(image);

        final Bitmap output = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Paint stroke = new Paint();
        stroke.setStrokeWidth(AppSwapApplication.getInstance().getResources().getDimension(R.dimen.contact_letter_border));
        stroke.setStyle(Paint.Style.STROKE);
        int circleFrame = AppSwapApplication.getInstance().getResources().getColor(R.color.circle_frame);
        // The stroke takes the palette swatch color, or the frame color if there is none
        final android.support.v7.graphics.Palette.Swatch swatch = palette.getVibrantSwatch();
        stroke.setColor(swatch != null ? swatch.getRgb() : circleFrame);
        stroke.setAntiAlias(true);
        // Both circles use radius width/2 minus the stroke width, keeping the centred stroke
        // inside the bitmap: size 100 with a 4px stroke gives centre 50, radius 46 and a ring from
        // 44 to 48.
        final Rect rect = new Rect(0, 0, image.getWidth(), image.getHeight());

        paint.setAntiAlias(true);
        // The output starts fully transparent, so pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);

        // Draw the filled circle
        canvas.drawCircle(image.getWidth() / 2, image.getHeight() / 2, (image.getWidth() / 2) - stroke.getStrokeWidth(), paint);
        // SRC_IN keeps bitmap pixels only where the disc was painted, cropping the image to the
        // circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, rect, rect, paint);
        // Add a stroke
        canvas.drawCircle(image.getWidth() / 2, image.getHeight() / 2, (image.getWidth() / 2) - stroke.getStrokeWidth(), stroke);

        return output;
    }

    public static void finishActivity(Context context) {
        // An Activity is itself a ContextThemeWrapper, so base contexts are visited first and the
        // outer context handled last; a SwipeUpService reached this way enters mini mode instead
        // of being finished.
        if (context instanceof ContextThemeWrapper) {
            finishActivity(((ContextThemeWrapper)context).getBaseContext());
        }
        if (context instanceof Activity) {
            ((Activity)context).finish();
        } else if (context instanceof SwipeUpService) {
            SwipeUpService.requestMiniMode((SwipeUpService) context);
        }
    }

    public static void launch(Context context, Intent intent) {
        // Unwraps theme wrappers until an Activity or a context of another kind is reached.
        while (!(context instanceof Activity) && context instanceof ContextThemeWrapper)
            context = ((ContextThemeWrapper) context).getBaseContext();

        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof SwipeUpService) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void launchApp(Context context, Intent intent, String pkg, String className, boolean enter, int direction) {
        while (!(context instanceof Activity) && context instanceof ContextThemeWrapper)
            context = ((ContextThemeWrapper) context).getBaseContext();

        // From the service the app is started through LauncherActivity: package, class and the
        // given intent's flags travel as extras, and shortcut only when enter is true; the given
        // intent itself is not started.
        if (context instanceof SwipeUpService) {
            Intent launcherIntent = new Intent(context, LauncherActivity.class);
            launcherIntent.putExtra("pkg", pkg);
            launcherIntent.putExtra("cls", className);
            if (enter)
                launcherIntent.putExtra("shortcut", direction);
            launcherIntent.putExtra("flags", intent.getFlags());
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launcherIntent);
        } else {

            context.startActivity(intent);
            // Gravity.START and END pick matching slide animations, applied only when the context
            // is an Activity; any other direction keeps the default transition.
            if (direction == Gravity.START) {
                if (context instanceof Activity)
                    ((Activity)context).overridePendingTransition(R.anim.enter_start, R.anim.exit_start);
            } else if (direction == Gravity.END) {
                if (context instanceof Activity)
                    ((Activity)context).overridePendingTransition(R.anim.enter_end, R.anim.exit_end);
            }
        }
    }
}
