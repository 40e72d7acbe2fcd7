/*
 * Drives the package and boot receivers and the store actions, then checks the Realm store, the
 * main screen's grid and the preferences. Package broadcasts go straight to a new AppSwapReceiver
 * through receive(), boot goes through sendBroadcast, and store actions through
 * LocalBroadcastManager or RealmActionReceiver's static calls. Each test opens its own Realm
 * instance after the application has loaded and closes it afterwards. storedNames() reads the
 * store's sort order through AppQuery, while Device.gridNames reads what the main screen shows.
 */
package net.calvivik.appswitch.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.calvivik.appswitch.Device;
import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.service.SwipeUpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The boot and package receivers, sent what the system sends, and the store actions, sent through
 * LocalBroadcastManager as the app sends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class)
public class ReceiversTest {

    private AppSwapApplication app;
    private Realm realm;

    @Before
    public void started() {
        app = (AppSwapApplication) RuntimeEnvironment.getApplication();
        Device.await(() -> app.loaded);
        realm = Realm.getInstance(app);
    }

    @After
    public void close() {
        // Matches the getInstance made in the setup.
        realm.close();
    }

    /**
     * As the system hands a package broadcast to a manifest receiver: a new instance each time.
     * (Robolectric keeps only the actions of a manifest filter, so its sendBroadcast would miss the
     * filter's package: scheme.)
     */
    private void receive(String action, String packageId, boolean replacing) {
        // The package id goes in a package: URI, and EXTRA_REPLACING tells an update apart from a
        // plain install or removal.
        new AppSwapReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + packageId))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    private AppInstalled row(String packageId) {
        // Null when the store has no row for the package, as the deletion tests expect.
        return realm.where(AppInstalled.class).equalTo("packageId", packageId).findFirst();
    }

    /** The stored apps' names in the store's order. */
    private static String storedNames() {
        List<String> names = new ArrayList<>();
        for (AppItem item : new AppQuery().queryApps()) {
            names.add(item.name);
        }
        return names.toString();
    }

    @Test
    public void bootStartsTheServiceWhenEnabled() {
        // The start-up's own start of the service.
        Device.await(() -> shadowOf(app).getNextStartedService() != null);

        // With enable at its default, the boot broadcast starts the service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With enable false, the boot broadcast starts nothing, so no further start is recorded.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anAddedPackageJoinsTheGridAndIsSortedIn() {
        final AppSwapActivity main = Device.launch(Device.launcherIntent(app));
        // Listed last in the package manager, first by name.
        Device.install(app, "com.example.atlas", "Atlas", Color.CYAN);

        // Atlas is stored first, so the add also sorts the store by name.
        receive(Intent.ACTION_PACKAGE_ADDED, "com.example.atlas", false);
        Device.await(() -> Device.gridNames(main).contains("Atlas"));
        assertEquals("[Atlas, Calendar, Camera, Clock, Mail, Maps, Music, Notes, Phone]", storedNames());
        assertTrue(row("com.example.atlas").isAdded());
    }

    @Test
    public void aDisabledPackageLeavesTheGridUntilItIsEnabled() {
        final AppSwapActivity main = Device.launch(Device.launcherIntent(app));
        // An app added first, whose sort queries the store again.
        Device.install(app, "com.example.zither", "Zither", Color.CYAN);
        receive(Intent.ACTION_PACKAGE_ADDED, "com.example.zither", false);
        Device.await(() -> Device.gridNames(main).contains("Zither"));

        // Disabling Maps and sending CHANGED drops it from the grid and gives its row status -2;
        // re-enabling sets status 0 and puts Maps back in the name order.
        app.getPackageManager().setApplicationEnabledSetting("com.example.maps",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        receive(Intent.ACTION_PACKAGE_CHANGED, "com.example.maps", false);
        Device.await(() -> !Device.gridNames(main).contains("Maps"));
        assertEquals("[Calendar, Camera, Clock, Mail, Music, Notes, Phone, Zither]", Device.gridNames(main).toString());
        assertEquals(-2, row("com.example.maps").getStatus());

        app.getPackageManager().setApplicationEnabledSetting("com.example.maps",
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        receive(Intent.ACTION_PACKAGE_CHANGED, "com.example.maps", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, row("com.example.maps").getStatus());
        assertEquals("[Calendar, Camera, Clock, Mail, Maps, Music, Notes, Phone, Zither]", storedNames());
    }

    @Test
    public void aRemovedPackageLeavesTheGridUnlessItIsBeingReplaced() {
        final AppSwapActivity main = Device.launch(Device.launcherIntent(app));
        // The package is gone from the package manager before either REMOVED is sent.
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");

        // An update removes the old version first; its rows stay for the ADDED that follows.
        receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Device.gridNames(main).contains("Notes"));

        // Without replacing, the row is deleted and the grid loses Notes.
        receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", false);
        Device.await(() -> !Device.gridNames(main).contains("Notes"));
        assertNull(row("com.example.notes"));
    }

    @Test
    public void sortPutsTheMostLaunchedFirstAndPinnedAppsInTheirSlots() {
        // Phone gets five launches and Notes is pinned at position 0; after the sort Notes holds
        // slot 0, Phone leads the rest, and the others follow by name.
        realm.beginTransaction();
        row("com.example.phone").setAppLaunch(5);
        row("com.example.notes").setPinned(true);
        row("com.example.notes").setPinPosition(0);
        realm.commitTransaction();

        // The sort runs on the next main looper idle.
        RealmActionReceiver.markSortPending();
        RealmActionReceiver.requestSortOrReset();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[Notes, Phone, Calendar, Camera, Clock, Mail, Maps, Music]", storedNames());
    }

    @Test
    public void deleteRemovesTheAppAndItsShortcut() {
        // The slot end.0 points at Mail, so the delete can be seen clearing it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("end.0", "com.example.mail/com.example.mail.Main").commit();

        // The action names the app by package and activity; it deletes the store row and removes
        // the slot preference that points at it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("RealmActionReceiver.delete")
                .putExtra("packageId", "com.example.mail").putExtra("activityName", "com.example.mail.Main"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(row("com.example.mail"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("end.0"));
    }

    @Test
    public void resetIconsReloadsTheAppsFromThePackageManager() {
        // With Clock gone from the package manager, iconpack_set stored and the version code set
        // to 352, migrateIconsIfNeeded reloads the list: Clock drops out of the store and the flag
        // is removed.
        shadowOf(app.getPackageManager()).deletePackage("com.example.clock");
        app.getSharedPreferences("App", 0).edit().putBoolean("iconpack_set", true).commit();
        AppSwapApplication.versionCode = 352;

        RealmActionReceiver.migrateIconsIfNeeded();
        shadowOf(Looper.getMainLooper()).idle();
        Device.await(() -> app.loaded);

        assertEquals("[Calendar, Camera, Mail, Maps, Music, Notes, Phone]", storedNames());
        assertFalse(app.getSharedPreferences("App", 0).contains("iconpack_set"));
    }
}
