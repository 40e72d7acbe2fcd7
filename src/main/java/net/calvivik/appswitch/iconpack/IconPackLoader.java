/*
 * Loads an icon pack's filter XML into a map and resolves activity icons from it. The XML is
 * appfilter or theme_icon, taken from the pack's resources or assets. The map pairs component
 * strings with drawable names, plus the keys .backN, .back<color>, .upon, .mask and .scale. An
 * exact component match returns the pack's own bitmap. Otherwise an icon is composed from the
 * fallback drawable, with an optional shader, a scale factor, and mask, back and upon images. The
 * map and Resources load on the first lookup that finds the map null or empty, and clear() drops
 * them so the next lookup reloads; request-mode construction also records the pack in the
 * "iconpack_set" preference.
 */
package net.calvivik.appswitch.iconpack;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Looper;
import android.text.TextUtils;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.crashlytics.android.Crashlytics;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppIcon;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.lite.appswitch.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class IconPackLoader {

    public String packageName;
    private Resources resources;
    public String label;
    /**
     * Maps "ComponentInfo{package/activity}" strings to drawable names; the dot-prefixed keys hold
     * back, upon, mask and scale settings, and every value is a String or null.
     */
    private Map filterMap;
    /**
     * Kept across calls and replaced only when the pack has a "shader" xml resource; clear()
     * resets it.
     */
    private ColorInfo shader;
    /**
     * Set once an iconback tag yields at least one img attribute.
     */
    private boolean hasBackImages;

    /**
     * Loads nothing, so filterMap stays null and resolveIcon loads the pack on first use, unless
     * packageName is the app's own package, which resolveIcon answers with null.
     */
    public IconPackLoader(String packageName) {
        this.packageName = packageName;
        this.label = AppSwapApplication.getInstance().getResources().getString(R.string.default_icon);
    }

    public IconPackLoader(Context context, String name, String packageName, boolean isRequest) throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {
        this.packageName = packageName;
        label = name;

        // should not be done on the main thread
        if (!isRequest && ((Looper.getMainLooper() == Looper.myLooper()) || "main".equals(Thread.currentThread().getName())))
            new RuntimeException("should not be called from main");

        // Loads eagerly; lookup and parse exceptions propagate to the caller.
        loadIconPack(context);

        if (isRequest) {
            // The app's own package gets a fixed label; any other package uses its application
            // label, and an uninstalled package throws NameNotFoundException here.
            CharSequence appLabel = packageName;
            if ("net.calvivik.appswitch".equals(appLabel)) {
                appLabel = "App Swap 8-bit";
            } else {
                appLabel = context.getPackageManager().getApplicationInfo(packageName, 0).loadLabel(context.getPackageManager());
            }
            // The stored set is copied before adding, because a set returned by getStringSet must
            // not be modified in place.
            Set<String> packageSet = new HashSet<String>(context.getSharedPreferences("App", Context.MODE_PRIVATE).getStringSet("iconpack_set", new HashSet<String>()));
            // Entries take the form "package/label", so the same package saved under a different
            // label adds a second entry.
            packageSet.add(packageName + "/" + appLabel);
            context.getSharedPreferences("App", Context.MODE_PRIVATE).edit().putStringSet("iconpack_set", packageSet).commit();
        }
    }

    /**
     * Searches res/xml appfilter, then res/xml theme_icon, then assets appfilter.xml, then assets
     * theme_icon.xml; if all four are missing it throws IOException("no icon set"). It returns the
     * application context.
     */
    private Context loadIconPack(Context context) throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {
        XmlPullParser parser = null;
        InputStream inputStream = null;
        // Tags crash reports with the pack being parsed, so a failure during parsing can be traced
        // to it.
        if (Fabric.isInitialized())
            Crashlytics.setString("currentIconPack", packageName);
        context = context.getApplicationContext();
        resources = context.getPackageManager().getResourcesForApplication(packageName);
        int resId = resources.getIdentifier("appfilter", "xml", packageName);
        if (resId == 0) {
            resId = resources.getIdentifier("theme_icon", "xml", packageName);
        }
        if (resId == 0) {
            final AssetManager assetManager = context.createPackageContext(packageName, 0).getAssets();
            try {
                inputStream = assetManager.open("appfilter.xml");
            } catch (IOException e) {
                try {
                    inputStream = assetManager.open("theme_icon.xml");
                } catch (IOException e1) {
                    throw new IOException("no icon set");
                }
            }
        }

        if (resId != 0) {
            parser = resources.getXml(resId);
        } else {
            // The asset path uses a plain pull parser with namespaces off; a null encoding lets
            // the parser detect it from the stream.
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
        }

        // A fresh map is assigned before parsing, so a parse error leaves whatever entries were
        // read before it.
        filterMap = new HashMap();
        try {
            parseFilterXml(parser, filterMap);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (parser instanceof XmlResourceParser) {
                ((XmlResourceParser) parser).close();
            }
        }

        return context;
    }

    /**
     * Walks events from the parser's current position to END_DOCUMENT and acts only on start tags;
     * a repeated component keeps the last drawable seen.
     */
    private void parseFilterXml(XmlPullParser parser, Map filterMap) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        do {
            if (eventType != XmlPullParser.START_TAG) {
                // In a do-while, continue jumps to the loop condition, so parser.next() still runs
                // and the walk advances.
                continue;
            }

            if (!parser.getName().equalsIgnoreCase("item")) {
                if (parser.getName().equalsIgnoreCase("iconback")) {
                    // Reads img1, img2 and so on up to the first missing attribute; for example,
                    // img1 and img2 present and img3 absent stores .back1 and .back2.
                    for (int i = 1; ; i++) {
                        String backIconName = parser.getAttributeValue(null, "img" + i);
                        if (backIconName == null) {
                            break;
                        }
                        int backIconId = resources.getIdentifier(backIconName, "drawable", packageName);
                        if (backIconId > 0) {
                            final Drawable backIcon =  resources.getDrawable(backIconId);
                            if (backIcon instanceof BitmapDrawable) {
                                final Bitmap backImage = ((BitmapDrawable) backIcon).getBitmap();
                                // Bitmap back images are also keyed by their extracted colour
                                // bucket, so resolveIcon can pick a back by colour; a later image
                                // with the same colour overwrites an earlier one.
                                filterMap.put(".back" + AppItem.extractColors(backImage).color, backIconName);
                            }
                        }
                        // The numbered key is stored even when the drawable name resolves to no
                        // resource.
                        filterMap.put(".back" + i, backIconName);
                        hasBackImages = true;
                    }

                } else if (parser.getName().equalsIgnoreCase("iconupon")) {
                    // Only img1 is read for upon and for mask.
                    String uponIconName = parser.getAttributeValue(null, "img1");
                    if (uponIconName != null) {
                        filterMap.put(".upon", uponIconName);
                    }

                } else if (parser.getName().equalsIgnoreCase("iconmask")) {
                    String maskIconName = parser.getAttributeValue(null, "img1");
                    if (maskIconName != null) {
                        filterMap.put(".mask", maskIconName);
                    }

                } else if (parser.getName().equalsIgnoreCase("scale")) {
                    String scale = parser.getAttributeValue(null, "factor");
                    // Stored raw and possibly null; parsing is deferred to resolveIcon.
                    filterMap.put(".scale", scale);
                }

                continue;
            }
            String componentName = parser.getAttributeValue(null, "component");
            String drawableName = parser.getAttributeValue(null, "drawable");
            // Items need a component of the form "ComponentInfo{...}" at least 16 characters long
            // and a non-empty drawable; "ComponentInfo{}" has 15 characters and is skipped, while
            // "ComponentInfo{a}" passes.
            if (TextUtils.isEmpty(componentName) || TextUtils.isEmpty(drawableName) ||
                    !componentName.startsWith("ComponentInfo{") || !componentName.endsWith("}") ||
                    componentName.length() < 16 || drawableName.length() == 0) {
                continue;
            }
            filterMap.put(componentName, drawableName);
        } while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT);
    }

    /**
     * get icon from icon pack
     *
     * @param context               your context
     * @param info                  application to lookup icon for
     * @param color                 colour bucket whose back image to use
     * @param defaultUnknownIcon     fallback icon
     * @return result icon or null if no icon found for app
     */
    public AppIcon getIcon(Context context, ActivityInfo info, int color, Drawable defaultUnknownIcon) {
        // Builds the key in the same format that item entries are stored under.
        String component = "ComponentInfo{" + info.packageName + "/" + info.name + "}";
        return resolveIcon(context, component, color, defaultUnknownIcon);
    }

    private AppIcon resolveIcon(Context context, String component, int color, Drawable defaultUnknownIcon) {
        try {
            AppIcon appIcon = null;
            if ("net.calvivik.appswitch".equals(packageName)) {
                return null;
            }

            // Loads lazily when the map is null (after clear() or the short constructor) or empty;
            // a pack with no entries is therefore re-read on every call.
            if (filterMap == null || filterMap.isEmpty()) {
                loadIconPack(context);
            }
            if (filterMap == null || filterMap.size() <= 0) {
                return null;
            }

            // Only a BitmapDrawable match is returned directly, flagged false; any other drawable
            // type falls through to composition, whose result is flagged true.
            String drawable = (String) filterMap.get(component);
            if (drawable != null) {
                int resId = resources.getIdentifier(drawable, "drawable", packageName);
                if (resId > 0) {
                    final Drawable icon = resources.getDrawable(resId);
                    if (icon instanceof BitmapDrawable)
                        appIcon = new AppIcon((BitmapDrawable) icon, false);
                }
            }

            if (appIcon != null) {
                return appIcon;
            } else {
                Drawable back = null, upon = null, mask = null, toBeScaled;

                toBeScaled = defaultUnknownIcon;

                // A colour with no matching back image falls back to ".back1".
                String backAppFilterName = (String) filterMap.get(".back" + color);
                if (backAppFilterName == null)
                    backAppFilterName = (String) filterMap.get(".back1");
                if (backAppFilterName != null) {
                    int backIconId = resources.getIdentifier(backAppFilterName, "drawable", packageName);
                    if (backIconId != 0) {
                        back = resources.getDrawable(backIconId);
                    }
                }
                String uponName = (String) filterMap.get(".upon");
                if (uponName != null) {
                    int uponIconId = resources.getIdentifier(uponName, "drawable", packageName);
                    if (uponIconId != 0) {
                        upon = resources.getDrawable(uponIconId);
                    }
                }
                String maskName = (String) filterMap.get(".mask");
                if (maskName != null) {
                    int maskIconId = resources.getIdentifier(maskName, "drawable", packageName);
                    if (maskIconId != 0) {
                        mask = resources.getDrawable(maskIconId);
                    }
                }

                // shader is overwritten only when the pack has a "shader" resource.
                int shaderResId = resources.getIdentifier("shader", "xml", packageName);
                if (shaderResId != 0) {
                    shader = ShaderHelper.parse(resources.getXml(shaderResId));
                }

                if (shader != null) {
                    try {
                        // apply shader
                        final Drawable shaded = ShaderHelper.apply(toBeScaled, shader);
                        if (shaded != null)
                            toBeScaled = shaded;
                    } catch (Exception e) {
                        CrashReporter.report(e);
                    }
                }

                float factor = 1.0f;
                // A .scale key whose value is null or not a number makes parseFloat throw; the
                // error is reported and the factor stays 1.0.
                if (filterMap.containsKey(".scale")) {
                    try {
                        factor = Float.parseFloat((String) filterMap.get(".scale"));
                    } catch (Exception e) {
                        CrashReporter.report(new RuntimeException(packageName, e));
                    }
                }

                // The target side in pixels, truncated; if it is 0 or less, bitmap stays null and
                // the returned AppIcon wraps a null bitmap.
                int w = (int) context.getResources().getDimension(R.dimen.icon);

                Bitmap bitmap = null;

                if (w > 0) {
                    int h = w;
                    Canvas canvas = new Canvas();
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.FILTER_BITMAP_FLAG));
                    // Gives a PaintDrawable the target size; a density-less bitmap gets the screen
                    // density, and the canvas takes the bitmap's density so drawing is not
                    // rescaled.
                    if (toBeScaled instanceof PaintDrawable) {
                        PaintDrawable painter = (PaintDrawable) toBeScaled;
                        painter.setIntrinsicWidth(w);
                        painter.setIntrinsicHeight(h);
                    } else if (toBeScaled instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) toBeScaled;
                        Bitmap icon = bitmapDrawable.getBitmap();
                        if (icon.getDensity() == Bitmap.DENSITY_NONE) {
                            bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                        }
                        canvas.setDensity(icon.getDensity());
                    }
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap);
                    // The fallback drawable is stretched to w×h only while drawing, and its
                    // original bounds are put back afterwards.
                    Rect oldBounds = new Rect();
                    oldBounds.set(toBeScaled.getBounds());
                    toBeScaled.setBounds(0, 0, w, h);
                    canvas.save();
                    // Scales about the centre; for example, w = 48 and factor 0.8 draw a
                    // 38.4-pixel icon with 4.8 pixels of margin on each side.
                    canvas.scale(factor, factor, w / 2, h / 2);
                    toBeScaled.draw(canvas);
                    canvas.restore();
                    if (mask != null) {
                        // apply mask
                        ((BitmapDrawable) mask).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        mask.setBounds(toBeScaled.getBounds());
                        mask.draw(canvas);
                    }
                    if (back != null) {
                        // draw back
                        ((BitmapDrawable) back).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                        back.setBounds(toBeScaled.getBounds());
                        back.draw(canvas);
                    }
                    if (upon != null) {
                        // draw upon
                        upon.setBounds(toBeScaled.getBounds());
                        upon.draw(canvas);
                    }
                    toBeScaled.setBounds(oldBounds);
                    // Tags the result with the canvas density, which is the source bitmap's
                    // density when the fallback was a BitmapDrawable.
                    bitmap.setDensity(canvas.getDensity());
                }
                return new AppIcon(new BitmapDrawable(context.getResources(), bitmap), true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A pack that is no longer installed yields null without a report.
            return null;
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        return null;
    }

    /**
     * The next resolveIcon reloads the map and Resources; label, packageName and hasBackImages
     * keep their values.
     */
    public void clear() {
        this.filterMap = null;
        resources = null;
        shader = null;
    }

}
