/*
 * Runs off the main thread to rebuild the directories realm of package categories. It empties that
 * realm, and if the device is online it downloads a gzip JSON payload of package entries into the
 * cache. It streams those entries into the realm through RealmHelper in batched transactions. It
 * then asks the shared CategoryCrawler to fetch genres for installed non-contact apps whose
 * category is missing or has no matching string resource. Afterwards it moves the payload aside
 * and records the load time in the Categories preferences, and at the end it resets the crawling
 * flag and closes both realms.
 */
package net.calvivik.appswitch.crawl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.JsonReader;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.appswitch.realm.AppPackage;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.DeviceUtils;
import net.calvivik.appswitch.settings.PerfTracer;
import net.calvivik.appswitch.settings.TaskExecutors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the latest category payload from the server and crawls the apps it does not cover.
 */
public final class PayloadLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Used both for its HTTP client and for fetchGenre on the apps the payload does not cover.
     */
    final CategoryCrawler crawler;
    final Context context;
    final Runnable onComplete;

    /**
     * This constructor leaves onComplete null.
     */
    public PayloadLoadTask(CategoryCrawler crawler, Context context) {
        this.crawler = crawler;
        this.context = context;
        this.onComplete = null;
    }

    @Override
    protected final Void doInBackground(Void[] params) {
        // Both realms are opened on the background thread that runs this method and are closed in
        // the final finally block.
        Realm realm = Realm.getInstance(context);
        Realm directoriesRealm = Realm.getInstance(context, "directory.realm");

        // All packages and categories are cleared before the network check, so with no connection
        // the directory realm is left empty.
        directoriesRealm.beginTransaction();
        directoriesRealm.clear(AppPackage.class);
        directoriesRealm.clear(AppCategory.class);
        directoriesRealm.commitTransaction();

        try {
            // The tracer marks prepare, execute, download, process, crawl and cleanup in that
            // order.
            PerfTracer tracer = PerfTracer.create("tags." + Locale.getDefault().getLanguage() + ".gz");

            if (DeviceUtils.isNetworkConnected(context)) {
                // The base URL comes from the url_category_data preference. The path always asks
                // for en.gz, while the cached copy is named after the device language, e.g. fr.gz
                // on a French device.
                Request request = new Request.Builder()
                        .url(PreferenceManager.getDefaultSharedPreferences(context).getString("url_category_data", "https://storage.example") + "/category-data/en.gz")
                        .header("APPLICATION_ID", "net.calvivik.lite.appswitch")
                        .header("VERSION_NAME", "0.9.4.438")
                        .header("BUILD_TYPE", "release")
                        .header("VERSION_CODE", "4380000")
                        .build();

                tracer.mark("prepare");
                Response response = crawler.httpClient.newCall(request).execute();
                tracer.mark("execute");
                File outputFile = new File(context.getCacheDir() + "/" + Locale.getDefault().getLanguage() + ".gz");

                InputStream input = response.body().byteStream();
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                OutputStream output = null;
                try {
                    // FileOutputStream truncates any earlier copy, so the file holds only this
                    // download.
                    output = new FileOutputStream(outputFile);
                    DeviceUtils.copyStream(input, output);
                } finally {
                    if (output != null) {
                        output.close();
                    }
                }
                tracer.mark("download");
                // The saved file is read back and gunzipped while JsonReader parses it as a
                // stream.
                InputStreamReader inputStreamReader = new InputStreamReader(new GZIPInputStream(new FileInputStream(outputFile)));
                JsonReader reader = new JsonReader(inputStreamReader);
                // true while no transaction is open on the directories realm
                boolean needsBegin = true;
                try {
                    PerfTracer tags = PerfTracer.create("Tags");
                    // Fields are read by position and their names are ignored. Two leading string
                    // fields are skipped, and the third holds the entry array. Each entry must
                    // list package, name, category and a game boolean in that order, e.g.
                    // {"p":"com.x","n":"X","c":"Tools","g":false}. Any other order or type makes
                    // JsonReader throw.
                    reader.beginObject();
                    reader.nextName();
                    reader.nextString();
                    reader.nextName();
                    reader.nextString();
                    reader.nextName();
                    reader.beginArray(); // array of entries
                    // i counts entries from 1, so commits fall after entries 100, 200 and so on.
                    // With 250 entries, the last 50 are committed by the finally block.
                    int i = 1;
                    while (reader.hasNext()) {
                        reader.beginObject();
                        reader.nextName(); // package
                        String packageName = reader.nextString();
                        reader.nextName();
                        reader.nextString(); // name is ignored!
                        reader.nextName();
                        String category = reader.nextString();
                        category = category.replace("&amp;", "&");
                        reader.nextName();
                        boolean game = reader.nextBoolean();
                        // A transaction opens lazily on the first entry after each commit.
                        if (needsBegin) {
                            directoriesRealm.beginTransaction();
                            needsBegin = false;
                        }
                        try {
                            RealmHelper.assignPackageCategory(realm, directoriesRealm, packageName, category, game);
                            // commit in batches of 100 entries
                            if (i % 100 == 0) {
                                directoriesRealm.commitTransaction();
                                needsBegin = true;
                            }
                        } catch (RuntimeException ex) {
                            // After a cancel, needsBegin stays false, so the commit in the finally
                            // block throws and is swallowed there.
                            directoriesRealm.cancelTransaction();
                            throw ex;
                        }
                        reader.endObject();
                        i++;
                    }
                    reader.endArray();
                    reader.endObject();
                    tags.markStep("filldb");
                    tags.report();
                } finally {
                    // Commits a batch left open by the loop, even when parsing failed part way, so
                    // entries already assigned are kept. A failing commit is ignored.
                    if (!needsBegin) {
                        try {
                            directoriesRealm.commitTransaction();
                        } catch (Exception ex) {
                        }
                    }
                    // Closing the JsonReader also closes the gzip and file streams beneath it.
                    reader.close();
                }
                tracer.mark("process");

                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();

                json.put("l", URLEncoder.encode(
                        Locale.getDefault().getCountry() + "_" + Locale.getDefault().getLanguage(), "UTF-8"));
                json.put("a", array);

                for (AppInstalled appInstalled : new ArrayList<>(RealmHelper.queryNonContactApps(realm))) {
                    // An app is crawled when it has no category, or when its category has no
                    // matching string resource.
                    boolean toCrawl = appInstalled.getCategory() == null;
                    if (!toCrawl) {
                        // Example: Health & Fitness becomes health & fitness, then health and
                        // fitness, then category_health_and_fitness.
                        String key = ("category_" + appInstalled.getCategory().getCategory().trim().toLowerCase()
                                .replace("&", "and").replace(" ", "_"));
                        int resId = AppSwapApplication.getInstance().getResources()
                                .getIdentifier(key, "string", AppSwapApplication.getInstance().getPackageName());
                        // getIdentifier returns 0 when there is no such resource
                        toCrawl = resId == 0;
                    }
                    // Packages already in the directories realm, such as those just loaded from
                    // the payload, are not fetched again.
                    if (toCrawl && !RealmHelper.isPackageStored(directoriesRealm, appInstalled.getPackageId())) {
                        try {
                            crawler.fetchGenre(realm, directoriesRealm, appInstalled, array);
                        } catch (Throwable ex) {
                            CrashReporter.report(ex);
                        }
                    }
                }

                tracer.mark("crawl");

                // The used payload is moved to .tmp in the cache, replacing any earlier one, so
                // the language-named file does not remain.
                File tmpFile = new File(context.getCacheDir() + "/.tmp");
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                outputFile.renameTo(tmpFile);

                SharedPreferences sharedPreferences = context.getSharedPreferences("Categories", Context.MODE_PRIVATE);
                // The timestamp is written only when the whole network branch completes without an
                // exception. CategoryCrawler.clearLastLoaded removes it.
                sharedPreferences.edit().putLong("payloadLastLoaded1", System.currentTimeMillis()).commit();

                if (onComplete != null) {
                    TaskExecutors.postToMain(onComplete);
                }
                tracer.mark("cleanup");
            }

        } catch (IOException e) {
            CrashReporter.report(e);
        } catch (Exception e) {
            CrashReporter.report(e);
        } finally {
            // Runs on every path, including offline and failed runs, so the flag is always reset
            // and both realms are closed.
            CategoryCrawler.crawling = false;
            realm.close();
            directoriesRealm.close();
        }

        return null;
    }
}
