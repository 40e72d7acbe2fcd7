/*
 * Keeps the app's Realm work in one place: startup migration and a search-string rebuild,
 * assigning categories to packages, queries over installed entries, categories, tags and icon
 * packs, recounting tag and category usage, ordering pinned items, and a feedback email that can
 * attach a zip of the database and preferences. The static helpers that create or delete objects,
 * except installed-mode applyCategory, do so without beginning a transaction, so the caller must
 * hold one. migrateDatabases throws unless it is called on the main thread.
 */
package net.calvivik.appswitch.realm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.DeviceUtils;
import net.calvivik.appswitch.settings.ThemeUtils;

public final class RealmHelper {
    /**
     * Throws unless it runs on the main thread. It opens and closes each Realm once, then applies
     * ColumnMigration to both files by path. It then rebuilds the search string of every status-0
     * installed entry inside one transaction.
     */
    public final void migrateDatabases(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("migration not done from main thread! ");
        }
        ColumnMigration columnMigration = new ColumnMigration();
        try {
            // Any exception from this first open is ignored, so the path migrations below still
            // run.
            Realm.getInstance(context).close();
        } catch (Exception e) {
        }
        try {
            Realm.getInstance(context, "directory.realm").close();
        } catch (Exception e) {
        }
        // The same ColumnMigration instance serves both files, so each file gets every missing
        // column and the same version arithmetic.
        Realm.migrateRealmAtPath(new File(context.getFilesDir(), "default.realm").getPath(), columnMigration);
        Realm.migrateRealmAtPath(new File(context.getFilesDir(), "directory.realm").getPath(), columnMigration);
        Realm realm = null;
        try {
            realm = Realm.getInstance(context);
            realm.beginTransaction();
            // Only status-0 entries are refreshed. They are sorted by index and copied into a
            // list, so the loop walks a fixed snapshot in index order.
            RealmResults apps = realm.where(AppInstalled.class).equalTo("status", 0).findAll();
            apps.sort("index");
            Iterator it = new ArrayList(apps).iterator();
            while (it.hasNext()) {
                new AppItem((AppInstalled) it.next()).refreshSearchString();
            }
            realm.commitTransaction();
        } catch (Exception e) {
            CrashReporter.report(e);
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            // Closing in finally releases the instance after success and failure alike.
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * The first Realm gets its installed entries updated, and applyCategory opens its own
     * transactions there. The second Realm gets a package-to-category record only if none exists
     * yet. applyCategory creates that record without beginning a transaction, so the caller must
     * already hold one on it. When game is true, the decoded name becomes a subcategory under
     * "game".
     */
    public static void assignPackageCategory(Realm defaultRealm, Realm directoryRealm, String packageId, String encodedCategory, boolean game) throws UnsupportedEncodingException {
        // The forced refresh is requested before either Realm is touched, so it is made even if
        // decoding later throws.
        AppQuery.requestForceRefresh();
        applyCategory(packageId, encodedCategory, game, defaultRealm, true);
        applyCategory(packageId, encodedCategory, game, directoryRealm, false);
    }

    /**
     * In installed mode it finds or creates the category in its own transaction, then sets it on
     * every installed entry of the package in a second transaction and refreshes menus. In package
     * mode it does nothing when an AppPackage record for the id already exists. Otherwise it finds
     * or creates the category and creates the record, all in the caller's transaction.
     */
    private static void applyCategory(String packageId, String encodedCategory, boolean game, Realm realm, boolean installedMode) throws UnsupportedEncodingException {
        String subCategory = null;
        // The query runs only in package mode. In installed mode packages stays null, and the ||
        // returns before size() is read.
        RealmResults<AppPackage> packages = !installedMode ? realm.where(AppPackage.class).equalTo("packageId", packageId).findAll() : null;
        if (installedMode || packages.size() == 0) {
            // Example: "Personalisation%20Tools" becomes "personalization tools". A '%' that
            // starts no escape is kept as text.
            String category = URLDecoder.decode(encodedCategory.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8").toLowerCase().replace("personalisation", "personalization");
            // With game true the decoded name moves to subCategory. Example: "Puzzle" gives
            // category "game" and subCategory "puzzle".
            if (game) {
                subCategory = category;
                category = "game";
            }
            // Without a subcategory the query matches on category alone, so an existing row of
            // that name is reused whatever its subCategory.
            RealmQuery query = realm.where(AppCategory.class).equalTo("category", category);
            if (subCategory != null) {
                query.equalTo("subCategory", subCategory);
            }
            RealmResults categories = query.findAll();
            AppCategory appCategory;
            // Zero matches creates the category with pin position -1. Only installed mode wraps
            // this in its own transaction.
            if (categories.size() == 0) {
                try {
                    if (installedMode) {
                        realm.beginTransaction();
                    }
                    appCategory = realm.createObject(AppCategory.class);
                    appCategory.setPinPosition(-1);
                    appCategory.setCategory(category);
                    if (subCategory != null) {
                        appCategory.setSubCategory(subCategory);
                    }
                    if (installedMode) {
                        realm.commitTransaction();
                    }
                } catch (RuntimeException e) {
                    if (installedMode) {
                        realm.cancelTransaction();
                    }
                    throw e;
                }
            } else {
                // When several categories match, the first result is used.
                appCategory = (AppCategory) categories.first();
            }
            // Package mode stops once the new record links the package to the category. Installed
            // entries in that Realm are left untouched.
            if (!installedMode) {
                AppPackage appPackage = realm.createObject(AppPackage.class);
                appPackage.setCategory(appCategory);
                appPackage.setPackageId(packageId);
                return;
            }
            // The matches are copied into a list. Their count gates begin, commit, cancel and the
            // menu refresh, so a package with no installed entries opens no transaction and
            // refreshes no menus.
            List<AppInstalled> installedApps = new ArrayList<AppInstalled>(findInstalledByPackage(realm, packageId));
            try {
                if (installedApps.size() > 0) {
                    realm.beginTransaction();
                }
                for (AppInstalled appInstalled : installedApps) {
                    appInstalled.setCategory(appCategory);
                    // Each entry's search string is rebuilt right after its category is set,
                    // inside the same transaction.
                    new AppItem(appInstalled).refreshSearchString();
                }
                if (installedApps.size() > 0) {
                    realm.commitTransaction();
                }
            } catch (RuntimeException e) {
                if (installedApps.size() > 0) {
                    realm.cancelTransaction();
                }
                throw e;
            }
            if (installedApps.size() > 0) {
                // Menus are refreshed only after a successful commit.
                MenuAdapter.refreshAll();
            }
        }
    }

    /**
     * True when at least one record holds the package.
     */
    public static boolean isPackageStored(Realm realm, String packageId) {
        return realm.where(AppPackage.class).equalTo("packageId", packageId).findAll().size() > 0;
    }

    /**
     * A null or empty subCategory matches on category alone, so every subcategory row of that name
     * counts. It returns a row only when exactly one fits and null for zero or several. Example:
     * "game" with subcategories puzzle and racing gives two rows, so null.
     */
    public static AppCategory findCategory(Realm realm, String category, String subCategory) {
        RealmResults categories;
        if (subCategory == null || "".equals(subCategory)) {
            categories = realm.where(AppCategory.class).equalTo("category", category).findAll();
        } else {
            categories = realm.where(AppCategory.class).equalTo("category", category).equalTo("subCategory", subCategory).findAll();
        }
        if (categories.size() == 1) {
            return (AppCategory) categories.get(0);
        }
        return null;
    }

    /**
     * Items with a pin position other than -1 and the pinned flag set are taken out. The rest are
     * sorted by AppItem's natural order, and the pinned ones are inserted at their pin positions.
     * Finally every item's index is set to its final list position. Example: unpinned A, B, C and
     * X pinned at 1 give A, X, B, C with indexes 0 to 3.
     */
    public final void reorderPinned(List<AppItem> list) {
        try {
            ArrayList ordered = new ArrayList(list);
            ArrayList pinned = new ArrayList();
            for (AppItem appItem : list) {
                if (appItem.installed.getPinPosition() != -1 && appItem.installed.isPinned()) {
                    pinned.add(appItem);
                    ordered.remove(appItem);
                }
            }
            Collections.sort(ordered);
            // Inserting in ascending pin order means the lower pins are already in place when each
            // later pin is inserted at its position.
            Collections.sort(pinned, new PinPositionComparator());
            Iterator pinnedIterator = pinned.iterator();
            while (pinnedIterator.hasNext()) {
                AppItem pinnedItem = (AppItem) pinnedIterator.next();
                try {
                    // A pin position outside the current list throws. The item then goes to the
                    // end and its stored pin position is rewritten to that end index. Example:
                    // three items and pin 7 give pin 3.
                    ordered.add(pinnedItem.installed.getPinPosition(), pinnedItem);
                } catch (IndexOutOfBoundsException e) {
                    ordered.add(pinnedItem);
                    pinnedItem.installed.setPinPosition(ordered.size() - 1);
                    CrashReporter.report(e);
                }
            }
            // Every item, pinned or not, gets an index counting up from 0 in final list order.
            int i = 0;
            Iterator orderedIterator = ordered.iterator();
            while (orderedIterator.hasNext()) {
                ((AppItem) orderedIterator.next()).installed.setIndex(i);
                i++;
            }
            // The sorted pinned list is published on the application instance. Any exception above
            // is reported and not rethrown, so this step can be skipped and pinnedApps keeps its
            // previous list.
            AppSwapApplication.getInstance().pinnedApps = pinned;
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Installed entries with status 0 that are not contacts, sorted by index ascending.
     */
    public static RealmResults<AppInstalled> queryNonContactApps(Realm realm) {
        RealmResults apps = realm.where(AppInstalled.class).equalTo("status", 0).equalTo("contact", false).findAll();
        apps.sort("index");
        return apps;
    }

    /**
     * Matches every activity of the package. The live results are returned as a List.
     */
    public static List<AppInstalled> findInstalledByPackage(Realm realm, String packageId) {
        return realm.where(AppInstalled.class).equalTo("packageId", packageId).findAll();
    }

    /**
     * A null activityName removes every entry of the package, otherwise only the matching
     * activity. Clearing the results removes the matched objects, so the caller must hold a write
     * transaction.
     */
    public static void removeInstalled(Realm realm, String packageId, String activityName) {
        if (activityName == null) {
            realm.where(AppInstalled.class).equalTo("packageId", packageId).findAll().clear();
        } else {
            realm.where(AppInstalled.class).equalTo("packageId", packageId).equalTo("activityName", activityName).findAll().clear();
        }
    }

    /**
     * Returns the single match for package and activity, or null when create is false. With create
     * true, any count other than exactly one, duplicates included, creates a new entry in the
     * caller's transaction. New entries start with dominantColor -1, pinPosition -1 and status 0.
     */
    public static AppInstalled getOrCreateInstalled(Realm realm, String packageId, String activityName, boolean create) {
        RealmResults matches = realm.where(AppInstalled.class).equalTo("packageId", packageId).equalTo("activityName", activityName).findAll();
        if (matches.size() == 1) {
            return (AppInstalled) matches.get(0);
        }
        if (!create) {
            return null;
        }
        AppInstalled installed = realm.createObject(AppInstalled.class);
        installed.setPackageId(packageId);
        installed.setActivityName(activityName);
        installed.setDominantColor(-1);
        installed.setPinPosition(-1);
        installed.setStatus(0);
        return installed;
    }

    /**
     * Only categories whose installed count is above 0 are returned, sorted by category name.
     * refreshTagCounts is what recomputes that count.
     */
    public static List<AppCategory> findCategoriesWithInstalled(Realm realm) {
        RealmResults categories = realm.where(AppCategory.class).greaterThan("installed", 0).findAll();
        categories.sort("category");
        return categories;
    }

    /**
     * The false flag sorts by pin position descending, so unpinned tags at -1 come last.
     */
    public static List<AppTag> queryTagsByPin(Realm realm) {
        RealmResults tags = realm.where(AppTag.class).findAll();
        tags.sort("pinPosition", false);
        return tags;
    }

    /**
     * Sorted by tagged count descending, so the most-used tags come first.
     */
    public static List<AppTag> queryTagsByTagged(Realm realm) {
        RealmResults tags = realm.where(AppTag.class).findAll();
        tags.sort("tagged", false);
        return tags;
    }

    /**
     * Installed entries flagged as icon packs, sorted by name ascending.
     */
    public static List<AppInstalled> queryIconPacks(Realm realm) {
        RealmResults iconPacks = realm.where(AppInstalled.class).equalTo("iconPack", true).findAll();
        iconPacks.sort("name");
        return iconPacks;
    }

    /**
     * Deletes and recreates every AppTag from the semicolon-separated tags, and recounts
     * categories, so it needs a write transaction. Tags are created per exact spelling, but pins
     * and the hidden flag carry over case-insensitively. Example: "Work" pinned at 2 gives both
     * "Work" and "work" pin 2. Hidden entries create tags but are not counted. On OutOfMemoryError the tags are still
     * returned, possibly after they were cleared.
     */
    public static List<AppTag> refreshTagCounts(Realm realm) {
        try {
            HashMap pinPositions = new HashMap();
            HashSet hiddenTags = new HashSet();
            RealmResults storedTags = realm.where(AppTag.class).findAll();
            Iterator it = storedTags.iterator();
            while (it.hasNext()) {
                AppTag storedTag = (AppTag) it.next();
                // Pins and hidden flags are saved before clear() deletes the tags.
                pinPositions.put(storedTag.getTag().toLowerCase(), storedTag.getPinPosition());
                if (storedTag.isHidden()) {
                    hiddenTags.add(storedTag.getTag().toLowerCase());
                }
            }
            // From here every stored tag is deleted. Pins and hidden flags survive only through
            // the two maps filled above.
            storedTags.clear();
            List<AppInstalled> installedApps = realm.where(AppInstalled.class).findAll();
            ArrayList<AppInstalled> apps = new ArrayList<AppInstalled>(installedApps);
            HashMap tagsByName = new HashMap();
            // Every category count is reset to 0 before the loop below recounts visible entries.
            for (AppCategory appCategory : new ArrayList<AppCategory>(realm.where(AppCategory.class).findAll())) {
                appCategory.setInstalled(0);
            }
            for (AppInstalled appInstalled : apps) {
                if (appInstalled.getTags() != null) {
                    // Tags are split on ';' and blank pieces are skipped. Non-blank names keep
                    // their surrounding spaces, so " work" and "work" become separate tags.
                    for (String tagName : appInstalled.getTags().split(";")) {
                        if (tagName.trim().length() > 0) {
                            // tagsByName is keyed by exact spelling, so each spelling is created
                            // once and shared by every entry that uses it.
                            AppTag tag = (AppTag) tagsByName.get(tagName);
                            if (tag == null) {
                                AppTag newTag = realm.createObject(AppTag.class);
                                newTag.setTag(tagName);
                                newTag.setPinPosition(-1);
                                if (pinPositions.containsKey(tagName.toLowerCase())) {
                                    newTag.setPinPosition((Integer) pinPositions.get(tagName.toLowerCase()));
                                }
                                newTag.setHidden(hiddenTags.contains(tagName.toLowerCase()));
                                tagsByName.put(tagName, newTag);
                                tag = newTag;
                            }
                            // Hidden entries still create the tag but do not raise its count.
                            if (!appInstalled.isHidden()) {
                                tag.setTagged(tag.getTagged() + 1);
                            }
                        }
                    }
                }
                // Only visible entries with a category raise that category's installed count.
                if (!(appInstalled.getCategory() == null || appInstalled.isHidden())) {
                    appInstalled.getCategory().setInstalled(appInstalled.getCategory().getInstalled() + 1);
                }
            }
        } catch (OutOfMemoryError e) {
            CrashReporter.report(e);
        }
        // Returned sorted by pin position descending, as queryTagsByPin does.
        return queryTagsByPin(realm);
    }

    /**
     * With attachData false, sends a plain email with the subject and a device summary. With
     * attachData true, it also zips default.realm and both preference maps into data/debug.dat and
     * attaches that file.
     * If a leftover default.realm.realm cannot be deleted, only a toast is shown. IOException from
     * writing the archive reaches the caller.
     */
    public static void sendFeedbackEmail(Activity activity, String subject, boolean attachData) throws IOException {
        Intent intent;
        if (attachData) {
            // The data directory is created when missing, and the result of mkdirs is not checked.
            File dataDir = new File(AppSwapApplication.getInstance().getFilesDir(), "data");
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
            // The archive always goes to data/debug.dat and replaces any earlier file there.
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(new File(dataDir, "debug.dat")));
            zipOutputStream.setLevel(Deflater.BEST_COMPRESSION);
            File staleCopy = new File(dataDir, "default.realm.realm");
            // The archive is filled and sent only when no default.realm.realm exists in data or it
            // could be deleted. Otherwise the empty archive is closed and a toast is shown.
            if (!staleCopy.exists() || staleCopy.delete()) {
                File realmFile = new File(AppSwapApplication.getInstance().getFilesDir(), "default.realm");
                zipOutputStream.putNextEntry(new ZipEntry("default.realm"));
                try {
                    // A copy failure closes the archive before the IOException propagates.
                    DeviceUtils.copyStream(new FileInputStream(realmFile), zipOutputStream);
                } catch (IOException e) {
                    zipOutputStream.close();
                    throw e;
                }
                // Preference failures are only reported, so the email still goes out with whatever
                // entries were written.
                try {
                    Map<String, ?> defaultPrefs = PreferenceManager.getDefaultSharedPreferences(AppSwapApplication.getInstance()).getAll();
                    Properties properties = new Properties();
                    for (String key : defaultPrefs.keySet()) {
                        // In the default map the key url_failed is skipped entirely, as is any
                        // value whose text is "test". Null values are written as "<null value>".
                        if (!"url_failed".equals(key)) {
                            if (defaultPrefs.get(key) != null) {
                                if (!"test".equals(String.valueOf(defaultPrefs.get(key)))) {
                                    properties.put("Default." + key, String.valueOf(defaultPrefs.get(key)));
                                }
                            } else {
                                properties.put("Default." + key, "<null value>");
                            }
                        }
                    }
                    Map<String, ?> appPrefs = AppSwapApplication.getInstance().getSharedPreferences("App", Context.MODE_PRIVATE).getAll();
                    for (String key : appPrefs.keySet()) {
                        // Here the url_failed and "test" checks apply only to non-null values, so
                        // a null url_failed is still written as "<null value>".
                        if (appPrefs.get(key) != null) {
                            if (!"url_failed".equals(key) && !"test".equals(String.valueOf(appPrefs.get(key)))) {
                                properties.put("App." + key, String.valueOf(appPrefs.get(key)));
                            }
                        } else {
                            properties.put("App." + key, "<null value>");
                        }
                    }
                    zipOutputStream.putNextEntry(new ZipEntry("preferences.properties"));
                    // Properties.list writes one key=value line per entry and cuts values longer
                    // than 40 characters to 37 plus "...".
                    properties.list(new PrintStream(zipOutputStream));
                } catch (Exception e) {
                    CrashReporter.report(e);
                }
                zipOutputStream.close();
                // SEND_MULTIPLE carries the archive as a content URI list in EXTRA_STREAM. The URI
                // names the same data/debug.dat path written above.
                intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                // The body is three blank lines and then a bracketed summary: SDK level, brand,
                // manufacturer, model, device, country and language.
                intent.putExtra("android.intent.extra.TEXT", "\n\n\n[" + Build.VERSION.SDK_INT + " " + Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Locale.getDefault().getCountry() + " " + Locale.getDefault().getLanguage() + "]");
                ArrayList uris = new ArrayList();
                Uri uri = Uri.parse("content://net.calvivik.appswitch.fileprovider/data/debug.dat");
                uris.add(uri);
                // Read access is granted to each package that can handle the intent, on top of the
                // read flag added to the intent below.
                grantUriToApps(intent, uri);
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, "Send email..."));
                return;
            }
            zipOutputStream.close();
            ThemeUtils.toast(activity, android.R.string.httpErrorBadUrl);
            return;
        }
        // Without attachments a single SEND intent carries only the subject and the device
        // summary.
        intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", "\n\n\n[" + Build.VERSION.SDK_INT + " " + Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Locale.getDefault().getCountry() + " " + Locale.getDefault().getLanguage() + "]");
        activity.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * Resolves the intent as it stands, with MATCH_DEFAULT_ONLY, so it is called after the type
     * and extras are set. Each matching activity's package gets read permission on the uri.
     */
    private static void grantUriToApps(Intent intent, Uri uri) {
        for (ResolveInfo resolveInfo : AppSwapApplication.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            AppSwapApplication.getInstance().grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
