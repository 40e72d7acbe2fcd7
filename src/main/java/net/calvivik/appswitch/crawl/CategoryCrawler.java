/*
 * Looks up an installed app's Play store details page, scrapes its genre and whether it is listed
 * under a game category, and stores the result through RealmHelper in the directories realm.
 * crawlInstalled skips packages already stored and hands the rest to the single shared instance,
 * whose crawlInternal calls fetchGenre. PayloadLoadTask also calls fetchGenre directly and reuses
 * the instance's HTTP client. All network work runs synchronously on the caller's thread.
 */
package net.calvivik.appswitch.crawl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.appswitch.settings.CrashReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get category values for a list of packages from the Play store
 */
public final class CategoryCrawler {

    /**
     * The lazy group stops at the first closing span. Without DOTALL the dot never crosses a
     * newline, so the whole span must sit on one physical line of the page.
     */
    public static final Pattern GENRE_PATTERN = Pattern.compile("<span itemprop=\"genre\">(.*?)</span>");
    /**
     * Matched with find, so any category link whose path starts with GAME_ marks the app as a
     * game, whatever follows the prefix.
     */
    public static final Pattern GAME_PATTERN =
            Pattern.compile("<a class=\"document-subtitle category\" href=\"/store/apps/category/GAME_");
    /**
     * Shared flag that PayloadLoadTask resets to false in its finally block when its run ends,
     * whatever the outcome.
     */
    public static boolean crawling = false;

    /**
     * Every exception, including network and Realm failures, is reported to CrashReporter and not
     * rethrown, so the caller gets no signal that the lookup failed.
     */
    public static void crawlInstalled(final Realm realm, final Realm directoriesRealm, AppInstalled appInstalled) {

        try {
            // if category already stored, don't crawl
            if (!RealmHelper.isPackageStored(directoriesRealm, appInstalled.getPackageId())) {
                CrawlerHolder.INSTANCE.crawlInternal(realm, directoriesRealm, appInstalled);
            }
        } catch (final Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * The instance is created when CrawlerHolder is first loaded by the JVM, which happens on
     * first use.
     */
    public static CategoryCrawler getInstance() {
        return CrawlerHolder.INSTANCE;
    }

    /**
     * Removes the timestamp that PayloadLoadTask writes after a completed load. commit writes
     * synchronously.
     */
    public static void clearLastLoaded(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Categories", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove("payloadLastLoaded1").commit();
    }

    /**
     * Package-private so that PayloadLoadTask can send its payload download through the same
     * client.
     */
    OkHttpClient httpClient;

    CategoryCrawler() {
        this.httpClient = new OkHttpClient();
    }

    /**
     * Returns true only when a genre was found and its Realm transaction committed. In that case
     * it also appends an entry with keys p, n, c and g (package, name, genre, game flag) to array.
     * A page with no genre line adds nothing and returns false, even if a game link was seen.
     */
    final boolean fetchGenre(final Realm realm, final Realm directoriesRealm, AppInstalled appInstalled,
            JSONArray array) throws IOException, JSONException {
        boolean fetched = false;
        // The store base comes from the url_store preference and defaults to the public Play site.
        // hl=en_US asks for the English page, and the package id is URL-encoded for the query
        // string.
        Request request = new Request.Builder()
                .url(PreferenceManager.getDefaultSharedPreferences(AppSwapApplication.getInstance()).getString("url_store", "https://play.google.com") + "/store/apps/details?id="
                        + URLEncoder.encode(appInstalled.getPackageId(), "UTF-8") + "&hl=en_US")
                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) "
                        + "AppleWebKit/537.36 (KHTML, like Gecko) "
                        + "Chrome/41.0.2227.1 Safari/537.36").build();
        Response response = httpClient.newCall(request).execute();
        BufferedReader reader = new BufferedReader(response.body().charStream());
        String line;
        String genre = null;
        boolean isGame = false;
        while ((line = reader.readLine()) != null) {
            // Only the first genre found is kept. The next two lines are appended so that a span
            // or link starting on a following line can still match, though each match must fit on
            // one line.
            if (genre == null && line.contains("itemprop=\"genre\"")) {
                line += "\n" + reader.readLine() + "\n" + reader.readLine();
                Matcher matcher = GENRE_PATTERN.matcher(line);
                if (!isGame) isGame = GAME_PATTERN.matcher(line).find();
                if (matcher.find()) {
                    // Example: "Health &amp; Fitness" becomes "Health & Fitness". URL decoding
                    // also turns '+' into a space.
                    genre = URLDecoder.decode(matcher.group(1), "UTF-8").replace("&amp;", "&");
                }
            }
            // Once isGame is true this check stops. Until then, any category link line pulls in
            // two more lines, and the flag is decided from the GAME_ prefix.
            if (!isGame && line.contains("class=\"document-subtitle category\"")) {
                line += "\n" + reader.readLine() + "\n" + reader.readLine();
                isGame = GAME_PATTERN.matcher(line).find();
            }
        }
        reader.close();
        if (genre != null) {
            JSONObject entry = new JSONObject();
            entry.put("p", appInstalled.getPackageId());
            entry.put("n", appInstalled.getName());
            entry.put("c", genre);
            entry.put("g", isGame);
            array.put(entry);

            // If assignPackageCategory throws, the transaction is cancelled so the realm is not
            // left inside a transaction, and the exception goes on to the caller.
            directoriesRealm.beginTransaction();
            try {
                RealmHelper.assignPackageCategory(realm, directoriesRealm, appInstalled.getPackageId(), genre, isGame);
                directoriesRealm.commitTransaction();
                fetched = true;
            } catch (RuntimeException ex) {
                directoriesRealm.cancelTransaction();
                throw ex;
            }
        }
        return fetched;
    }

    private void crawlInternal(Realm realm, Realm directoriesRealm, AppInstalled appInstalled) {
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();

            // The locale code is country then language, so US and en give US_en.
            json.put("l", URLEncoder.encode(
                    Locale.getDefault().getCountry() + "_" + Locale.getDefault().getLanguage(), "UTF-8"));
            json.put("a", array);

            // The boolean result is not used here. The outcome shows only in the length of array.
            fetchGenre(realm, directoriesRealm, appInstalled, array);
            if (AppSwapApplication.getInstance().changeIconPack(null, null) &&
                    array.length() > 0) {
                CategoryCrawler crawler = CrawlerHolder.INSTANCE;
            }
        } catch (final Exception e) {
            CrashReporter.report(e);
        }
    }
}
