/*
 * Wraps one stored AppInstalled record as an in-memory list entry. The constructor copies and
 * sanitizes the record's fields. The setters write changes back to the record, and
 * refreshSearchString rebuilds the lowercase T9 key and the free-text filter string from the
 * current fields. compareTo sets the list order, reading the static sort mode and each item's
 * t9Query, which are set elsewhere. Other helpers derive an icon's color bucket, turn any icon
 * drawable into a bitmap, count launches by time of day and toggle pinning inside a Realm
 * transaction, flagging a re-sort through RealmActionReceiver.markSortPending after
 * order-affecting changes.
 */
package net.calvivik.appswitch.realm;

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
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.iconpack.IconPackLoader;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.lite.appswitch.R;

/**
 * Detail about the item installed.
 */

public final class AppItem implements Comparable {

    /**
     * Package ids for which isSystemApp returns true; membership is an exact match on packageId.
     */
    static Set systemApps = new HashSet();

    static {
        systemApps.add("com.waze");
        systemApps.add("com.google.android.apps.maps");
        systemApps.add("com.google.android.youtube");
        systemApps.add("com.android.contacts");
        systemApps.add("com.google.android.contacts");
        systemApps.add("com.twitter.android");
        systemApps.add("com.google.android.videos");
        systemApps.add("com.android.mms");
        systemApps.add("com.google.android.music");
    }

    /**
     * String representing this object when filtering.
     */
    public String stringRepresentation;

    public boolean hidden;
    public int position;
    /**
     * Per-item T9 query read by compareTo; while it is non-null, items whose t9Name starts with it
     * rank first.
     */
    public String t9Query;
    public String t9Name;
    public String sortKey;
    public boolean contact;
    private boolean isServiceRunning;
    private boolean isRunning;
    private boolean isRecent;
    public String name;
    public String packageId;
    public String activityName;
    public String customIcon;
    public int color;
    public AppInstalled installed;
    /**
     * The launch count and contact times are snapshots taken in the constructor; recordLaunch
     * updates only the stored record, so compareTo keeps these values until a new AppItem is
     * built.
     */
    private int appLaunch;
    private long lastTimeContacted;
    private long lastTimeUpdated;

    /**
     * Asks BitmapFactory.quantize for 8 colors and picks a dominant one. It then maps that color's
     * hue to one of four bucket colors and returns the bucket color and the dominant color. Any
     * exception is reported and gives white for both.
     */
    public static ColorPair extractColors(Bitmap bitmap) {
        try {
            int color = Color.LTGRAY;
            int index = 0;
            final float[] hsv = new float[3];
            int[] colors = BitmapFactory.quantize(bitmap, 8);
            // With no quantized colors, a single grey is used; its saturation is 0, so it fails
            // the test below and the result is LTGRAY for both values.
            if (colors == null) {
                colors = new int[]{Color.GRAY};
            }
            for (int i = 0; i < colors.length; i++) {
                Color.colorToHSV(colors[i], hsv);
            }
            // Take the first of the two leading colors that is not too grey or dark
            while (true) {
                if (index >= Math.min(colors.length, 2)) {
                    index = -1;
                    break;
                }
                Color.colorToHSV(colors[index], hsv);
                // Saturation and value are scaled to 0–100 and multiplied: s=0.2, v=0.9 gives 1800
                // and is skipped, while s=0.5, v=0.8 gives 4000 and is taken.
                if (!((hsv[1] * 100 * hsv[2] * 100) < 2000)) {
                    break;
                }
                index++;
            }
            // When a color was picked, hsv still holds its values from the loop above, so the hue
            // test below reads the chosen color.
            int dominantColor = index == -1 ? Color.LTGRAY : colors[index];

            if (dominantColor != Color.LTGRAY) {
                // Hue is in degrees: below 16 or above 284 is red, 180–284 blue, 65–179 green and
                // 16–64 yellow. For example, hue 200 gives BLUE; if no color qualified, the bucket
                // stays LTGRAY.
                if (hsv[0] < 16 || hsv[0] > 284) {
                    color = Color.RED;
                } else if (hsv[0] >= 180) {
                    color = Color.BLUE;
                } else if (hsv[0] >= 65) {
                    color = Color.GREEN;
                } else {
                    color = Color.YELLOW;
                }
            }
            return new ColorPair(color, dominantColor);

        } catch (Exception e) {
            CrashReporter.report(e);
        }
        return new ColorPair(Color.WHITE, Color.WHITE);
    }

    /**
     * Set once any item has been launched more than 50 times.
     */
    public static boolean frequentUser = false;

    @Override
    public final int compareTo(Object object) {
        int order = 0;
        final AppItem appItem = (AppItem) object;
        if (appItem != this) {
            if (this == ShortcutStore.EMPTY_APP && appItem != ShortcutStore.EMPTY_APP) {
                order = 1;
            } else if (this != ShortcutStore.EMPTY_APP && appItem == ShortcutStore.EMPTY_APP) {
                order = -1;
            } else if (hidden && !appItem.hidden) {
                order = 1;
            } else if (!hidden && appItem.hidden) {
                order = -1;
            } else if (contact && !appItem.contact) {
                order = 1;
            } else if (!contact && appItem.contact) {
                order = -1;
            } else {
                // While a T9 query is active, an item with a query ranks before one without.
                // Between two items with queries, one whose t9Name starts with its query ranks
                // before one that does not; if both match or both miss, the later rules decide.
                if (t9Query != null || appItem.t9Query != null) {
                    if (t9Query != null && appItem.t9Query != null) {
                        if (t9Name.startsWith(t9Query) && !appItem.t9Name.startsWith(appItem.t9Query)){
                            return -1;
                        }
                        if (!t9Name.startsWith(t9Query) && appItem.t9Name.startsWith(appItem.t9Query)){
                            return 1;
                        }
                    } else if (t9Query != null) {
                        return -1;
                    } else {
                        return 1;
                    }
                }


                // In mru mode a higher launch count comes first, so 12 launches sorts before 5;
                // equal counts fall through.
                if (AppSwapApplication.sortMode != null && "mru".equals(AppSwapApplication.sortMode)) {
                    final int launchDiff = appLaunch - appItem.appLaunch;
                    if (launchDiff > 0) {
                        return -1;
                    } else if (launchDiff < 0) {
                        return 1;
                    }
                }


                // Both items share the same contact flag by this point; contacts with different
                // update times put the larger, newer lastTimeUpdated first.
                if (contact && lastTimeUpdated != appItem.lastTimeUpdated) {
                    if (lastTimeUpdated - appItem.lastTimeUpdated > 0) {
                        order = -1;
                    } else {
                        order = 1;
                    }
                } else {
                    // Names are compared by reference. The same String object, or both null, gives
                    // 0; otherwise a null name sorts first, and two non-null names are ordered by
                    // t9Name, not by name.
                    if (name != appItem.name) {
                        if (name == null) {
                            order = -1;
                        } else if (appItem.name == null) {
                            order = 1;
                        } else {
                            final int result = t9Name.compareTo(appItem.t9Name);
                            if (result > 0) {
                                order = 1;
                            } else if (result < 0) {
                                order = -1;
                            } else {
                                order = 0;
                            }
                        }
                    } else {
                        order = 0;
                    }
                }
            }
        }
        return order;
    }

    /**
     * A null record leaves every field at its default. Otherwise a null name or package id becomes
     * an empty string, and one-character activity or icon strings become null. fillShortcuts runs
     * last so it sees the fully populated item.
     */
    public AppItem(final AppInstalled app) {
        if (app != null) {
            installed = app;

            contact = app.isContact();

            // This one activity gets a fixed display name instead of its stored label.
            if ("com.google.android.googlequicksearchbox".equals(installed.getPackageId())
                    && "com.google.android.googlequicksearchbox.SearchActivity".equals(installed.getActivityName())) {
                name = "Google Now";
            } else{
              name = installed.getName();
            }
            if (name == null) {
                AppSwapApplication.sendEvent("debug", "nullname", installed.getPackageId(), 1L);
                name = "";
            }
            if (installed.getPackageId() == null) {
                AppSwapApplication.sendEvent("debug", "nullpackageId", installed.getActivityName() + " " + installed.getName() + " " + installed.getStatus() + " " + installed.isContact(), 1L);
            }
            packageId = (installed.getPackageId() == null ? "" : installed.getPackageId());
            activityName = nullIfShort(installed.getActivityName());
            customIcon = nullIfShort(installed.getCustomIcon());

            if (getAlternateName() == null) {
                AppSwapApplication.sendEvent("debug", "nullaltname", packageId, 1L);
            }

            hidden = installed.isHidden();

            color = installed.getColor();
            t9Name = installed.getT9Name();

            stringRepresentation = installed.getStringRepresentation();

            appLaunch = installed.getAppLaunch();
            lastTimeContacted = installed.getLastTimeContacted();
            lastTimeUpdated = installed.getLastTimeUpdated();
            // The flag is set by any constructed item with more than 50 launches and is never
            // cleared here.
            if (appLaunch > 50) {
                AppItem.frequentUser = true;
            }
            ShortcutStore.fillShortcuts(this);

        }
    }

    /**
     * Matches runs of Unicode combining marks, which NFD splits off accented letters.
     */
    private static Pattern accentPattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * Removes accents and the characters space, hyphen, comma, slash, ?, ! and @, keeping case.
     * For example, "Café-Bar" decomposes to a plain e plus a combining accent, loses the mark and
     * then the hyphen, and becomes "CafeBar".
     */
    public static String normalizeName(String name) {
        String normalizedName = Normalizer.normalize(name, Normalizer.Form.NFD);
        normalizedName = accentPattern.matcher(normalizedName).replaceAll("");
        normalizedName = normalizedName.replaceAll("[ \\-,/?!@]", "");
        return normalizedName;
    }

    /**
     * Rebuilds both search keys from the current fields and stores them on the record. t9Name is
     * the lowercased, normalized alternate name, so "Mon Café" becomes "moncafe".
     * stringRepresentation joins the normalized alternate name, category hashtags, raw name, tags,
     * package id and status words such as running, recent, hidden, new or updated, so filtering on
     * those words matches.
     */
    public final void refreshSearchString() {
        t9Name = getAlternateName() != null ? normalizeName(getAlternateName().toLowerCase()) : "";
        String category = " ";
        if (installed.getCategory() != null) {
            // The category part looks like "  #games #puzzle", using the lowercased category title
            // plus the optional subcategory. With no category it is a single space.
            category = "  #" + MenuAdapter.getCategoryTitle(installed.getCategory().getCategory()).toLowerCase();
            if (installed.getCategory().getSubCategory() != null) {
                category += " #" + installed.getCategory().getSubCategory().toLowerCase();
            }
        }

        // The alternate name here is normalized but not lowercased, and the tags go through
        // formatTags so each carries a leading "#".
        stringRepresentation = normalizeName((getAlternateName() != null ? getAlternateName() + " " : ""))
                + category + " " + name + " " + (getTags() != null ? formatTags(getTags()) : "") + " "
                + packageId + (isServiceRunning || isRunning ? " running" : "") + (isRecent ? " recent" : "") + (installed.isIconPack() ? " icon packs" : "")
                + (hidden ? " hidden" : "") + (installed.isAdded() ? " new" : "") + (installed.isUpdated() ? " updated" : "");
        installed.setT9Name(t9Name);
        installed.setStringRepresentation(stringRepresentation);
    }

    /**
     * Treats null, empty and one-character strings as absent: "" and "x" give null, while "ab" is
     * returned as is.
     */
    private static String nullIfShort(String string) {
        return string == null || string.length() <= 1 ? null : string;
    }

    /**
     * Deletes the cached icon file named by the stored path. It then clears the path to an empty
     * string, which getImagePath reports as null, and removes this item's entry from the in-memory
     * icon cache under getCacheKey.
     */
    public final void deleteImage(final Context context) {
        if (getImagePath() != null) {
            new File(context.getCacheDir(), getImagePath()).delete();
        }
        installed.setImagePath("");
        if (AppSwapApplication.getInstance().iconCache != null) {
            AppSwapApplication.getInstance().iconCache.map.remove(getCacheKey());
        }
    }

    public final String getImagePath() {
        return nullIfShort(installed.getImagePath());
    }

    /**
     * Reads the activity's current label and stores it on the record after flagging a re-sort.
     * This item's name field is not changed, and a missing package or activity leaves the stored
     * name as it was.
     */
    public final void reloadName(Context context) {
        try {
            ActivityInfo info = context.getPackageManager()
                    .getActivityInfo(new ComponentName(packageId, activityName), PackageManager.GET_META_DATA);

            String newName = info.loadLabel(context.getPackageManager()).toString();
            RealmActionReceiver.markSortPending();
            installed.setName(newName);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Tags are matched exactly after splitting on ";". With tags "work;#fun", hasTag("work") is
     * true but hasTag("fun") is false because the stored entry keeps its "#".
     */
    public final boolean hasTag(String tag) {
        Set storedTags = new HashSet();
        if (getTags() != null) {
            for (String storedTag : getTags().split(";")) {
                storedTags.add(storedTag);
            }
        }
        return storedTags.contains(tag);
    }

    public final boolean isSystemApp() {
        return systemApps.contains(packageId);
    }

    public final void setAdded(boolean added) {
        installed.setAdded(added);
    }

    public final void setUpdated(boolean updated) {
        installed.setUpdated(updated);
    }

    /**
     * Joins the package id and activity name with "/", e.g. "a.b/a.b.Main". When activityName is
     * null, the result ends in "/null".
     */
    public final String getComponentKey() {
        return packageId + "/" + activityName;
    }

    /**
     * Adds one to the total launch count, then one to a time-of-day bucket chosen from the local
     * hour.
     */
    public final void recordLaunch() {
        RealmActionReceiver.markSortPending();
        installed.setAppLaunch(installed.getAppLaunch() + 1);
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH");
            int hour = Integer.parseInt(format.format(new Date()));
            // The buckets are 23–3 night, 4–9 morning, 10–17 day and 18–22 evening; a launch at
            // 20:00 counts as evening.
            if ((hour >= 23) || (hour <= 3)) {
                installed.setAppLaunchNight(installed.getAppLaunchNight() + 1);
            } else if ((hour >= 4) && (hour <= 9)) {
                installed.setAppLaunchMorning(installed.getAppLaunchMorning() + 1);
            } else if ((hour >= 10) && (hour <= 17)) {
                installed.setAppLaunchDay(installed.getAppLaunchDay() + 1);
            } else {
                installed.setAppLaunchEvening(installed.getAppLaunchEvening() + 1);
            }
        } catch (Exception e) {
            // A failure here is only reported; the total count has already been raised.
            CrashReporter.report(e);
        }
    }

    public final String getTags() {
        return nullIfShort(installed.getTags());
    }

    /**
     * Prefixes "#" to each ";"-separated tag that lacks it, so "work;#fun" becomes "#work;#fun".
     */
    private static String formatTags(String tagsString) {
        StringBuilder formatted = new StringBuilder();
        for (String tag : tagsString.split(";")) {
            if (!tag.startsWith("#")) {
                formatted.append("#");
            }
            formatted.append(tag);
            formatted.append(";");
        }

        // Drops the trailing ";" left after the last tag.
        if (formatted.length() > 0){
            formatted.deleteCharAt(formatted.length() - 1);
        }

        return formatted.toString();
    }

    /**
     * Loads the activity icon at a density chosen from the app's memory class and returns a
     * BitmapDrawable. Below 64 MB it uses the default density, from 64 MB it uses xxhigh, and from
     * 256 MB on API 18 or later it uses xxxhigh. If the package's resources or the drawable cannot
     * be found, it falls back to the package manager's own icon loading.
     */
    public final BitmapDrawable loadIcon(Context context, ActivityInfo info) {
        Drawable drawable;
        try {
            int density = DisplayMetrics.DENSITY_DEFAULT;

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = am.getMemoryClass();

            if (memoryClass >= 64) {
                density = DisplayMetrics.DENSITY_XXHIGH;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (memoryClass >= 256) {
                        density = DisplayMetrics.DENSITY_XXXHIGH;
                    }
                }
            }
            final Resources resources = context.getPackageManager().getResourcesForApplication(packageId);
            drawable = resources.getDrawableForDensity(info.getIconResource(), density);
        } catch (PackageManager.NameNotFoundException e) {
            drawable = info.loadIcon(context.getPackageManager());
        } catch (Resources.NotFoundException e) {
            drawable = info.loadIcon(context.getPackageManager());
        }


        BitmapDrawable bitmapDrawable;
        if (drawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) drawable;
        } else if (drawable instanceof NinePatchDrawable) {
            AppSwapApplication.sendEvent("debug", packageId, drawable.getClass().getName(), 1L);
            final Bitmap bitmap = Bitmap.createBitmap(
                    (int) context.getResources().getDimension(R.dimen.icon),
                    (int) context.getResources().getDimension(R.dimen.icon),
                    Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(bitmap);
            final NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) drawable;
            ninePatchDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            ninePatchDrawable.draw(canvas);

            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        } else if (drawable instanceof LayerDrawable) {
            AppSwapApplication.sendEvent("debug", packageId, drawable.getClass().getName(), 1L);
            final Bitmap bitmap = Bitmap.createBitmap(
                    (int) context.getResources().getDimension(R.dimen.icon),
                    (int) context.getResources().getDimension(R.dimen.icon),
                    Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(bitmap);
            final LayerDrawable layerDrawable = (LayerDrawable) drawable;
            layerDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            layerDrawable.draw(canvas);

            bitmapDrawable = new BitmapDrawable(
                    context.getResources(), bitmap);
        } else {
            // Any other drawable type, or null, is reported and replaced by an icon-sized ARGB
            // bitmap with nothing drawn on it.
            AppSwapApplication.sendEvent("debug", packageId,
                    drawable == null ? "null" : drawable.getClass().getName(), 1L);

            bitmapDrawable = new BitmapDrawable(
                    context.getResources(),
                    Bitmap.createBitmap(
                        (int) context.getResources().getDimension(R.dimen.icon),
                        (int) context.getResources().getDimension(R.dimen.icon),
                        Bitmap.Config.ARGB_8888));
        }

        return bitmapDrawable;
    }

    /**
     * Tags are part of stringRepresentation, so the search keys are rebuilt after every change.
     */
    public final void setTags(String tagsString) {
        installed.setTags(tagsString);
        refreshSearchString();
    }

    public final void setImagePath(String imagePath) {
        installed.setImagePath(imagePath);
    }

    /**
     * Both the record and the field are updated because compareTo reads the field; the refresh
     * adds or removes the " hidden" search word.
     */
    public final void setHidden(boolean hidden) {
        RealmActionReceiver.markSortPending();
        installed.setHidden(hidden);
        this.hidden = hidden;
        refreshSearchString();
    }

    public final void setColor(int color) {
        installed.setColor(color);
    }

    public final void setDominantColor(int color) {
        installed.setDominantColor(color);
    }

    /**
     * Pins the item into pinSlot if it is unpinned, otherwise unpins it, all inside one Realm
     * transaction. It returns true only when the item became pinned.
     */
    public final boolean togglePin(Realm realm, Context context, int pinSlot) {
        boolean pin = false;
        try {
            realm.beginTransaction();
            // A pin position of -1 marks an unpinned item.
            if (installed.getPinPosition() == -1) {
                installed.setPinned(true);
                installed.setPinPosition(pinSlot);
                pin = true;
            } else {
                installed.setPinned(false);
                installed.setPinPosition(-1);
            }

            // After pinning, the sort mode is reloaded from preferences, defaulting to "mru".
            // Every non-contact app is then rebuilt as an AppItem so reorderPinned can place pins
            // within the same transaction.
            if (pin) {
                AppSwapApplication.sortMode = PreferenceManager.getDefaultSharedPreferences(context).getString("app_sort", "mru");
                List<AppInstalled> apps = RealmHelper.queryNonContactApps(realm);
                List<AppItem>  list =
                        new ArrayList<>(apps.size());
                for (AppInstalled app : apps) {
                    list.add(new AppItem(app));
                }
                InstanceHolder.instance.reorderPinned(list);
            }
            RealmActionReceiver.markSortPending();
            realm.commitTransaction();
        } catch (RuntimeException e) {
            // Any runtime failure cancels the transaction, discarding the pin changes, and
            // rethrows.
            realm.cancelTransaction();
            throw e;
        }
        return pin;
    }

    /**
     * Uses the stored alternate name when it is longer than one character and not blank; otherwise
     * it uses name. For example, "  " or "x" falls back to name.
     */
    public final String getAlternateName() {
        final String alternateName;
        if ((nullIfShort(installed.getAlternateName()) != null)
                && !(nullIfShort(installed.getAlternateName())).trim().equals("")) {
            alternateName = nullIfShort(installed.getAlternateName());
        } else {
            alternateName = name;
        }
        return alternateName != null? alternateName : name;
    }

    /**
     * The flag is cleared first and set again only if IconPackLoader constructs without throwing.
     * A missing package or an I/O error leaves it false silently, while other errors are also
     * reported.
     */
    public final void checkIconPack(final Context context) {

        installed.setIconPack(false);
        try {
            new IconPackLoader(context, name, packageId, true);
            installed.setIconPack(true);
        } catch (PackageManager.NameNotFoundException e) {

        } catch (IOException e) {

        } catch (Exception e) {
            CrashReporter.report(e);
        }

    }

    /**
     * Forms "package.activity.v1"; the short key omits the package id.
     */
    public final String getCacheKey() {
        return packageId + "." + activityName + ".v1";
    }

    public final String getShortCacheKey() {
        return activityName + ".v1";
    }
}
