/*
 * Runs the app's network jobs against a StandInServer that serves the files under stubs/server.
 * Before each test, the server starts, the three URL preferences are pointed at its base URL, and
 * the test waits for the application to report it has loaded. The tests then act through the
 * launcher screen, the application object or RealmHelper, and check the results in four places:
 * the side menu's category counts, the log lines of a failed download, the tag requests the server
 * recorded, and the zip attached to the bug-report mail. The server and preferences are fields
 * that @Before sets up and @After closes down.
 */
package net.calvivik.appswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.crawl.CategoryCrawler;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.lite.appswitch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

/** The network jobs against the stand-in server, which each test starts on a free port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class)
public class NetworkJobsTest {

    private AppSwapApplication app;
    private SharedPreferences prefs;
    /**
     * One test replaces this field with a second server on the same port, so stopServer stops
     * whichever instance is current.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        app = (AppSwapApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Port 0 asks the system for a free port, so the base URL is read from the server only
        // after start.
        server = new StandInServer(0, new File("stubs/server"));
        server.start();
        // commit writes synchronously, so the URLs are stored before any job reads them.
        prefs.edit().putString("url_category_data", server.baseUrl()).putString("url_tags_service", server.baseUrl())
                .putString("url_store", server.baseUrl()).commit();
        // The test steps begin only after the application's own start-up work is done, so the two
        // don't overlap.
        Device.await(() -> app.loaded);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCategoryDataAndTheCrawlFillTheSideMenu() {
        // The main screen's start asks for the categories.
        AppSwapActivity main = Device.launch(Device.launcherIntent(app));
        SharedPreferences categories = app.getSharedPreferences("Categories", 0);
        // A nonzero payloadLastLoaded1 in the Categories preferences marks that the category data
        // was fetched and stored.
        Device.await(() -> categories.getLong("payloadLastLoaded1", 0) != 0);

        // Opening the side menu counts them again.
        main.findViewById(R.id.burger).performClick();
        // The adapter is read only after the burger click has opened the drawer holding the list.
        MenuAdapter menu = (MenuAdapter) ((RecyclerView) main.findViewById(R.id.drawer_menu)).getAdapter();
        // Clock, Phone and Calendar are not in the data file: their categories come from the store.
        Device.await(() -> Device.menuRows(menu).equals("[Communication 2, Maps & Navigation 1, Music & Audio 1, "
                + "Photography 1, Productivity 2, Tools 1]"));
    }

    @Test
    public void aCategoryLoadAgainstAStoppedServerIsReported() {
        // Any earlier crawl must finish first, so the failure seen below comes from the load this
        // test starts.
        Device.await(() -> !CategoryCrawler.crawling);
        server.stop();
        // Emptying the Categories preferences makes the screen's start fetch the categories again,
        // this time with nothing listening.
        app.getSharedPreferences("Categories", 0).edit().clear().commit();
        // Earlier log lines are dropped so logged() sees only this scenario's lines.
        ShadowLog.clear();
        AppSwapActivity main = Device.launch(Device.launcherIntent(app));
        // The chip click produces the BLUE_FILTER event checked below; the screen name main goes
        // with it.
        main.findViewById(R.id.blue_filter).performClick();

        // The failed download reaches the crash reports; the events go with the screen's view.
        Device.await(() -> logged("Crashlytics", java.net.ConnectException.class.getName()));
        assertTrue(logged("GAv4", "&ea=getlist"));
        assertTrue(logged("GAv4", "&cd=main") && logged("GAv4", "&ea=BLUE_FILTER"));
    }

    /**
     * Matches on the exact tag and on text in either the message or the throwable. String
     * concatenation turns a null throwable into "null", so a line without one still matches on its
     * message alone.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && (item.msg + item.throwable).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFailedUploadIsQueuedAndResentAtTheNextStart() throws Exception {
        // The port is kept so the second server answers on the URLs the preferences already hold.
        int port = server.port();
        server.stop();
        AppItem mail = null;
        // Takes the app whose package is com.example.mail; if there were several, the last one
        // found would win.
        for (AppItem item : new AppQuery().queryApps()) {
            if (item.packageId.equals("com.example.mail")) {
                mail = item;
            }
        }
        // With the server down, the tag upload fails and its URL lands in the url_failed string
        // set, which the next line waits for.
        app.updateTags(mail, "work");
        Device.await(() -> !prefs.getStringSet("url_failed", new HashSet<String>()).isEmpty());

        // A new server on the saved port, with the same stub files, receives the resend.
        server = new StandInServer(port, new File("stubs/server"));
        server.start();
        // The step of AppSwapApplication.onCreate that resends the queue.
        ReflectionHelpers.callInstanceMethod(app, "resendFailedUrls");
        Device.await(() -> !server.tagRequests.isEmpty());
        // The resent request carries the stored query unchanged: tag work for package
        // com.example.mail.
        assertEquals("t=work&p=com.example.mail&l=US_en&o=1", server.tagRequests.get(0));
        // The queue is emptied once the resend succeeds.
        assertTrue(prefs.getStringSet("url_failed", new HashSet<String>()).isEmpty());
    }

    @Test
    public void theBugReportMailCarriesTheZippedData() throws Exception {
        // Robolectric installs no manifest provider by itself: this does it, from the manifest's entry.
        Robolectric.buildContentProvider(FileProvider.class).create();
        // A bare Activity is enough as the sender, since the started intent is read back from its
        // shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RealmHelper.sendFeedbackEmail(activity, "Bug report", true);

        // The started intent carries the mail intent in EXTRA_INTENT, and the attachments sit in
        // that mail intent's EXTRA_STREAM list.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // What a mail app learns of the attachment through the provider: the file's name and size.
        File data = new File(app.getFilesDir(), "data/debug.dat");
        // Querying the attachment's URI goes through the FileProvider created above, which answers
        // with the display-name and size columns.
        try (Cursor file = app.getContentResolver().query(attached.get(0), null, null, null, null)) {
            file.moveToFirst();
            assertEquals("debug.dat " + data.length(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    + " " + file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        List<String> entries = new ArrayList<>();
        // The attachment is a zip; only the entry names are read, in the order they were written.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(data))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        // Both the Realm file and the preferences export must be present, in this order.
        assertEquals("[default.realm, preferences.properties]", entries.toString());
    }
}
