package net.calvivik.appswitch.realm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.DeviceUtils;
import net.calvivik.appswitch.settings.ThemeUtils;

/**
 * Helpers over the default and "directory" Realm files: schema migration, category assignment, pin
 * ordering, tag counts and the feedback email.
 */
public final class RealmHelper {
    /**
     * Throws IllegalStateException unless called on the main thread. Migrates both files, then
     * rebuilds the search string of every status-0 installed entry in one transaction.
     */
    public final void migrateDatabases(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("migration not done from main thread! ");
        }
        ColumnMigration columnMigration = new ColumnMigration(this);
        try {
            // Each file is opened and closed once before migration. A failure here is dropped, not
            // rethrown, so the migration below still runs.
            Realm.getInstance(context).close();
        } catch (Exception e) {
            new StringBuilder("Error while opening default before migration").append(e);
        }
        try {
            Realm.getInstance(context, "directory.realm").close();
        } catch (Exception e2) {
            new StringBuilder("Error while opening directory before migration").append(e2);
        }
        File filesDir = context.getFilesDir();
        Realm.migrateRealmAtPath(new File(filesDir, "default.realm").getPath(), columnMigration);
        File filesDir2 = context.getFilesDir();
        Realm.migrateRealmAtPath(new File(filesDir2, "directory.realm").getPath(), columnMigration);
        Realm realm = null;
        try {
            realm = Realm.getInstance(context);
            realm.beginTransaction();
            RealmResults findAll = realm.where(AppInstalled.class).equalTo("status", 0).findAll();
            findAll.sort("index");
            // The results are copied into a fixed list, so the loop does not walk live results
            // while entries are written.
            Iterator it = new ArrayList(findAll).iterator();
            while (it.hasNext()) {
                new AppItem((AppInstalled) it.next()).refreshSearchString();
            }
            realm.commitTransaction();
        } catch (Exception e3) {
            CrashReporter.report(e3);
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * The first Realm gets its installed entries updated, and applyCategory opens its own
     * transactions there. The second Realm gets a package-to-category record only if none exists
     * yet. applyCategory creates that record without beginning a transaction, so the caller must
     * already hold one on it. When z is true, the decoded name becomes a subcategory under "game".
     */
    public static void assignPackageCategory(Realm realm, Realm realm2, String str, String str2, boolean z) throws UnsupportedEncodingException {
        AppQuery.requestForceRefresh();
        applyCategory(str, str2, z, realm, true);
        applyCategory(str, str2, z, realm2, false);
    }

    private static void applyCategory(String str, String str2, boolean z, Realm realm, boolean z2) throws UnsupportedEncodingException {
        String str3 = null;
        // The query runs only in package mode. In installed mode findAll stays null, and the ||
        // returns before size() is read.
        RealmResults<AppPackage> findAll = !z2 ? realm.where(AppPackage.class).equalTo("packageId", str).findAll() : null;
        if (z2 || findAll.size() == 0) {
            // Example: "Personalisation%20Tools" becomes "personalization tools". A '%' that
            // starts no escape is kept as text.
            String lowerCase = URLDecoder.decode(str2.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8").toLowerCase().replace("personalisation", "personalization");
            // For games the decoded name moves to subCategory: "action" is stored as category
            // "game", subCategory "action".
            if (z) {
                str3 = lowerCase;
                lowerCase = "game";
            }
            RealmQuery equalTo = realm.where(AppCategory.class).equalTo("category", lowerCase);
            if (str3 != null) {
                equalTo.equalTo("subCategory", str3);
            }
            RealmResults findAll2 = equalTo.findAll();
            AppCategory appCategory;
            // A missing category is created with pinPosition -1, the value this file uses for no
            // pin position. In installed mode it gets its own transaction, which is cancelled and
            // rethrown on failure. In package mode it uses the caller's transaction.
            if (findAll2.size() == 0) {
                try {
                    if (z2) {
                        realm.beginTransaction();
                    }
                    appCategory = (AppCategory) realm.createObject(AppCategory.class);
                    appCategory.setPinPosition(-1);
                    appCategory.setCategory(lowerCase);
                    if (str3 != null) {
                        appCategory.setSubCategory(str3);
                    }
                    new StringBuilder("Inserted AppCategory ").append(appCategory);
                    if (z2) {
                        realm.commitTransaction();
                    }
                } catch (RuntimeException e) {
                    if (z2) {
                        realm.cancelTransaction();
                    }
                    throw e;
                }
            } else {
                appCategory = (AppCategory) findAll2.first();
            }
            // Package mode ends here, after one AppPackage links the package id to the category.
            if (!z2) {
                AppPackage appPackage = (AppPackage) realm.createObject(AppPackage.class);
                appPackage.setCategory(appCategory);
                appPackage.setPackageId(str);
                return;
            }
            // A transaction is opened only when there are entries to update. The same size check
            // guards begin, commit and cancel. Menus refresh only after a successful commit.
            List<AppInstalled> findInstalledByPackage = new ArrayList<AppInstalled>(findInstalledByPackage(realm, str));
            try {
                if (findInstalledByPackage.size() > 0) {
                    realm.beginTransaction();
                }
                for (AppInstalled appInstalled : findInstalledByPackage) {
                    appInstalled.setCategory(appCategory);
                    new AppItem(appInstalled).refreshSearchString();
                    new StringBuilder("Updated AppInstalled ").append(appInstalled);
                }
                if (findInstalledByPackage.size() > 0) {
                    realm.commitTransaction();
                }
            } catch (RuntimeException e2) {
                if (findInstalledByPackage.size() > 0) {
                    realm.cancelTransaction();
                }
                throw e2;
            }
            if (findInstalledByPackage.size() > 0) {
                MenuAdapter.refreshAll();
            }
        }
    }

    /**
     * True when at least one record holds the package.
     */
    public static boolean isPackageStored(Realm realm, String str) {
        return realm.where(AppPackage.class).equalTo("packageId", str).findAll().size() > 0;
    }

    /**
     * A null or empty subcategory matches on category alone, whatever subCategory holds. Returns
     * null unless exactly one category matches.
     */
    public static AppCategory findCategory(Realm realm, String str, String str2) {
        RealmResults findAll;
        if (str2 == null || "".equals(str2)) {
            findAll = realm.where(AppCategory.class).equalTo("category", str).findAll();
        } else {
            findAll = realm.where(AppCategory.class).equalTo("category", str).equalTo("subCategory", str2).findAll();
        }
        if (findAll.size() == 1) {
            return (AppCategory) findAll.get(0);
        }
        return null;
    }

    /**
     * Rebuilds index for every item. Unpinned items are sorted by natural order, then pinned items
     * are inserted at their pin positions. Example: unpinned A, B, C and X pinned at 1 give A, X,
     * B, C with indexes 0 to 3. The setters write Realm objects, so the caller must hold a write
     * transaction. Exceptions are reported and swallowed, which can leave indexes partly written.
     */
    public final void reorderPinned(List<AppItem> list) {
        try {
            ArrayList arrayList = new ArrayList(list);
            ArrayList arrayList2 = new ArrayList();
            for (AppItem appItem : list) {
                // An item needs both a position and the pinned flag; either alone keeps it in the
                // sorted part.
                if (appItem.installed.getPinPosition() != -1 && appItem.installed.isPinned()) {
                    arrayList2.add(appItem);
                    arrayList.remove(appItem);
                }
            }
            Collections.sort(arrayList);
            // Inserting in ascending position order makes each insert land at its target, because
            // earlier inserts only fill lower slots.
            Collections.sort(arrayList2, new PinPositionComparator(this));
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                AppItem appItem2 = (AppItem) it.next();
                new StringBuilder("reinsert ").append(appItem2.packageId).append(" at ").append(appItem2.installed.getPinPosition());
                try {
                    arrayList.add(appItem2.installed.getPinPosition(), appItem2);
                } catch (IndexOutOfBoundsException e) {
                    arrayList.add(appItem2);
                    appItem2.installed.setPinPosition(arrayList.size() - 1);
                    CrashReporter.report(e);
                }
            }
            int i = 0;
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                ((AppItem) it2.next()).installed.setIndex(i);
                i++;
            }
            AppSwapApplication.getInstance().pinnedApps = arrayList2;
        } catch (Exception e2) {
            CrashReporter.report(e2);
        }
    }

    /**
     * Live results, sorted by index, limited to status 0 and non-contact entries.
     */
    public static RealmResults<AppInstalled> queryNonContactApps(Realm realm) {
        RealmResults findAll = realm.where(AppInstalled.class).equalTo("status", 0).equalTo("contact", false).findAll();
        findAll.sort("index");
        return findAll;
    }

    public static List<AppInstalled> findInstalledByPackage(Realm realm, String str) {
        return realm.where(AppInstalled.class).equalTo("packageId", str).findAll();
    }

    /**
     * A null activity name removes every entry of the package. Otherwise only that activity's
     * entries go. Must run inside a write transaction.
     */
    public static void removeInstalled(Realm realm, String str, String str2) {
        if (str2 == null) {
            realm.where(AppInstalled.class).equalTo("packageId", str).findAll().clear();
        } else {
            realm.where(AppInstalled.class).equalTo("packageId", str).equalTo("activityName", str2).findAll().clear();
        }
    }

    /**
     * Returns the single match for package and activity, or null when z is false. With z true, any
     * count other than exactly one, duplicates included, creates a new entry in the caller's
     * transaction. New entries start with dominantColor -1, pinPosition -1 and status 0.
     */
    public static AppInstalled getOrCreateInstalled(Realm realm, String str, String str2, boolean z) {
        RealmResults findAll = realm.where(AppInstalled.class).equalTo("packageId", str).equalTo("activityName", str2).findAll();
        if (findAll.size() == 1) {
            return (AppInstalled) findAll.get(0);
        }
        if (!z) {
            return null;
        }
        AppInstalled appInstalled2 = (AppInstalled) realm.createObject(AppInstalled.class);
        appInstalled2.setPackageId(str);
        appInstalled2.setActivityName(str2);
        appInstalled2.setDominantColor(-1);
        appInstalled2.setPinPosition(-1);
        appInstalled2.setStatus(0);
        return appInstalled2;
    }

    public static List<AppCategory> findCategoriesWithInstalled(Realm realm) {
        // Relies on the installed counts that refreshTagCounts writes.
        RealmResults findAll = realm.where(AppCategory.class).greaterThan("installed", 0).findAll();
        findAll.sort("category");
        return findAll;
    }

    public static List<AppTag> queryTagsByPin(Realm realm) {
        RealmResults findAll = realm.where(AppTag.class).findAll();
        // Descending by pinPosition.
        findAll.sort("pinPosition", false);
        return findAll;
    }

    public static List<AppTag> queryTagsByTagged(Realm realm) {
        RealmResults findAll = realm.where(AppTag.class).findAll();
        // Descending by tagged count.
        findAll.sort("tagged", false);
        return findAll;
    }

    public static List<AppInstalled> queryIconPacks(Realm realm) {
        RealmResults findAll = realm.where(AppInstalled.class).equalTo("iconPack", true).findAll();
        findAll.sort("name");
        return findAll;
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
            HashMap hashMap = new HashMap();
            HashSet hiddenTags = new HashSet();
            RealmResults findAll = realm.where(AppTag.class).findAll();
            Iterator it = findAll.iterator();
            while (it.hasNext()) {
                AppTag appTag = (AppTag) it.next();
                // Pins and hidden flags are saved before clear() deletes the tags.
                hashMap.put(appTag.getTag().toLowerCase(), appTag.getPinPosition());
                if (appTag.isHidden()) {
                    hiddenTags.add(appTag.getTag().toLowerCase());
                }
            }
            findAll.clear();
            List<AppInstalled> findAll2 = realm.where(AppInstalled.class).findAll();
            ArrayList<AppInstalled> arrayList = new ArrayList<AppInstalled>(findAll2);
            HashMap hashMap2 = new HashMap();
            for (AppCategory appCategory : new ArrayList<AppCategory>(realm.where(AppCategory.class).findAll())) {
                // Counts are reset so every category is recounted from zero.
                appCategory.setInstalled(0);
            }
            for (AppInstalled appInstalled : arrayList) {
                if (appInstalled.getTags() != null) {
                    for (String str : appInstalled.getTags().split(";")) {
                        // Blank pieces from ";;" or a trailing ";" are skipped. Untrimmed names
                        // are kept, so "a; b" yields " b".
                        if (str.trim().length() > 0) {
                            AppTag appTag2 = (AppTag) hashMap2.get(str);
                            if (appTag2 == null) {
                                AppTag appTag3 = (AppTag) realm.createObject(AppTag.class);
                                appTag3.setTag(str);
                                appTag3.setPinPosition(-1);
                                if (hashMap.containsKey(str.toLowerCase())) {
                                    appTag3.setPinPosition((Integer) hashMap.get(str.toLowerCase()));
                                }
                                appTag3.setHidden(hiddenTags.contains(str.toLowerCase()));
                                hashMap2.put(str, appTag3);
                                appTag2 = appTag3;
                            }
                            if (!appInstalled.isHidden()) {
                                appTag2.setTagged(appTag2.getTagged() + 1);
                            }
                        }
                    }
                }
                if (!(appInstalled.getCategory() == null || appInstalled.isHidden())) {
                    appInstalled.getCategory().setInstalled(appInstalled.getCategory().getInstalled() + 1);
                }
            }
        } catch (OutOfMemoryError e) {
            CrashReporter.report(e);
        }
        return queryTagsByPin(realm);
    }

    /**
     * With z false, sends a plain email with subject str and a device summary. With z true, it
     * also zips default.realm and both preference maps into data/debug.dat and attaches that file.
     * If a leftover default.realm.realm cannot be deleted, only a toast is shown. IOException from
     * writing the archive reaches the caller.
     */
    public static void sendFeedbackEmail(Activity activity, String str, boolean z) throws IOException {
        Intent intent;
        if (z) {
            File file = new File(AppSwapApplication.getInstance().getFilesDir(), "data");
            if (!file.exists()) {
                file.mkdirs();
            }
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(new File(file, "debug.dat")));
            // 9 is the highest Deflater compression level.
            zipOutputStream.setLevel(9);
            File file2 = new File(file, "default.realm.realm");
            if (!file2.exists() || file2.delete()) {
                File file3 = new File(AppSwapApplication.getInstance().getFilesDir(), "default.realm");
                zipOutputStream.putNextEntry(new ZipEntry("default.realm"));
                try {
                    DeviceUtils.copyStream(new FileInputStream(file3), zipOutputStream);
                } catch (IOException e) {
                    zipOutputStream.close();
                    throw e;
                }
                try {
                    Map<String, ?> all = PreferenceManager.getDefaultSharedPreferences(AppSwapApplication.getInstance()).getAll();
                    Properties properties = new Properties();
                    for (String str2 : all.keySet()) {
                        // url_failed keys and values equal to "test" are left out. Default drops
                        // url_failed even when null, while App writes a null url_failed as "<null
                        // value>".
                        if (!"url_failed".equals(str2)) {
                            if (all.get(str2) != null) {
                                if (!"test".equals(String.valueOf(all.get(str2)))) {
                                    properties.put("Default." + str2, String.valueOf(all.get(str2)));
                                }
                            } else {
                                properties.put("Default." + str2, "<null value>");
                            }
                        }
                    }
                    Map<String, ?> all2 = AppSwapApplication.getInstance().getSharedPreferences("App", 0).getAll();
                    for (String str3 : all2.keySet()) {
                        if (all2.get(str3) != null) {
                            if (!"url_failed".equals(str3) && !"test".equals(String.valueOf(all2.get(str3)))) {
                                properties.put("App." + str3, String.valueOf(all2.get(str3)));
                            }
                        } else {
                            properties.put("App." + str3, "<null value>");
                        }
                    }
                    zipOutputStream.putNextEntry(new ZipEntry("preferences.properties"));
                    // Properties.list cuts values longer than 40 characters down to 37 plus "...".
                    properties.list(new PrintStream(zipOutputStream));
                } catch (Exception e) {
                    // A preference failure only loses that entry; the database copy is still
                    // attached.
                    CrashReporter.report(e);
                }
                zipOutputStream.close();
                intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
                intent.putExtra("android.intent.extra.SUBJECT", str);
                // Three blank lines come before the bracketed summary, e.g. "[30 brand maker model
                // device US en]".
                intent.putExtra("android.intent.extra.TEXT", "\n\n\n[" + Build.VERSION.SDK_INT + " " + Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Locale.getDefault().getCountry() + " " + Locale.getDefault().getLanguage() + "]");
                ArrayList arrayList = new ArrayList();
                Uri parse = Uri.parse(new StringBuilder("content://net.calvivik.appswitch.fileprovider/data/").append("debug.dat").toString());
                arrayList.add(parse);
                // Read access goes to every app that can handle the intent, since the chooser's
                // choice is not known beforehand.
                grantUriToApps(intent, parse);
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                intent.addFlags(1);
                activity.startActivity(Intent.createChooser(intent, "Send email..."));
                return;
            }
            zipOutputStream.close();
            Level firstLevel = Level.INFO;
            ThemeUtils.toast(activity, android.R.string.httpErrorBadUrl, new Object[0]);
            return;
        }
        intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
        intent.putExtra("android.intent.extra.SUBJECT", str);
        intent.putExtra("android.intent.extra.TEXT", "\n\n\n[" + Build.VERSION.SDK_INT + " " + Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Locale.getDefault().getCountry() + " " + Locale.getDefault().getLanguage() + "]");
        activity.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * Grants read access on uri to each package that resolves the intent.
     */
    private static void grantUriToApps(Intent intent, Uri uri) {
        for (ResolveInfo resolveInfo : AppSwapApplication.getInstance().getPackageManager().queryIntentActivities(intent, 65536)) {
            AppSwapApplication.getInstance().grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
