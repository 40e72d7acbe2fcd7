/*
 * Uses the settings screen through its preference list: tap() clicks a row at its adapter
 * position, pick() chooses a value in the list dialog that row opened, and answer() presses a
 * button on the dialog on top. Several settings are read from AppSwapApplication after
 * controller.pause(), as when the user leaves the screen. Other tests launch the main screen
 * afterwards to see a setting take effect, or read recorded service stops and starts, launched
 * activities and toasts from the shadows. The setup clears earlier service starts, so each test
 * sees only the starts its own actions caused.
 */
package net.calvivik.appswitch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import net.calvivik.appswitch.Device;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.lite.appswitch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, used as a user would: rows tapped, list entries picked, dialogs answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.WithIconPack.class)
public class SettingsActivityTest {

    /**
     * The pack id picked in the icon pack list and expected back in the application's iconPack.
     */
    static final String PACK = Device.ICON_PACK;

    private AppSwapApplication app;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void open() {
        app = (AppSwapApplication) RuntimeEnvironment.getApplication();
        Device.await(() -> app.loaded);
        controller = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup();
        settings = controller.get();
        // Start-up starts are dropped so each assertService pairs only with this test's own rows.
        shadowOf(app).clearStartedServices();
    }

    @Test
    public void theTogglesAndListsReachTheAppWhenSettingsIsLeft() {
        assertEquals("App Swap v0.9.4.438", settings.findPreference("version").getTitle().toString());
        // Each of these taps toggles a check box row; card_alpha is a list row, so its tap opens
        // the dialog that pick answers.
        tap("show_name");
        tap("show_badge");
        tap("reverse_list");
        tap("big_icon");
        tap("card_alpha");
        pick("card_alpha", "153");
        // The summary shows the picked entry's label at once, before the pause.
        assertEquals("Very see-through", settings.findPreference("card_alpha").getSummary().toString());
        // The assertions below read the new values only after this pause.
        controller.pause();

        assertFalse(AppSwapApplication.showName);
        assertTrue(AppSwapApplication.showBadge);
        assertTrue(AppSwapApplication.reverseList);
        assertTrue(AppSwapApplication.bigIcon);
        assertEquals(153, AppSwapApplication.cardAlpha);
    }

    @Test
    public void choosingASortOrderSortsTheMainScreensGrid() {
        // Launched, Phone comes first in the default order.
        ActivityController<AppSwapActivity> main = Device.start(Device.launcherIntent(app));
        // One launch of Phone, recorded before the grid is ordered by launches.
        Device.cell(main.get(), "Phone").performClick();
        // The first main screen is closed before a new one is launched, so the next check reads a
        // freshly built grid.
        main.pause().stop().destroy();
        AppSwapActivity byLaunches = Device.launch(Device.launcherIntent(app));
        Device.await(() -> Device.gridNames(byLaunches).get(0).equals("Phone"));

        tap("app_sort");
        // Sorting by name gives an alphabetical grid, where Phone falls to last.
        pick("app_sort", "name");
        controller.pause();
        AppSwapActivity byName = Device.launch(Device.launcherIntent(app));
        Device.await(() -> Device.gridNames(byName).toString()
                .equals("[Calendar, Camera, Clock, Icons, Mail, Maps, Music, Notes, Phone]"));
    }

    @Test
    public void theButtonSettingChoosesWhatTheMainScreensButtonOpensAndItsChips() {
        // Each button choice is checked on a fresh main screen: the key pad shows for both t9
        // choices, the search field only for search, and the gray filter for every choice but
        // t9_bar.
        for (String fab : new String[] {"t9_bar", "t9", "search"}) {
            tap("fab");
            pick("fab", fab);
            controller.pause();
            AppSwapActivity main = Device.launch(Device.launcherIntent(app));
            main.t9Fab.performClick();
            // The first argument names the choice, so a failing assertion says which round broke.
            assertEquals(fab, !fab.equals("search"), main.t9KeyPad.getVisibility() == View.VISIBLE);
            assertEquals(fab, fab.equals("search"), main.searchWrapper.getVisibility() == View.VISIBLE);
            assertEquals(fab, !fab.equals("t9_bar"), main.findViewById(R.id.gray_filter).getVisibility() == View.VISIBLE);
            // Resumed so the next round's pause follows a resume, as in a real return to settings.
            controller.resume();
        }
    }

    @Test
    public void aNewThemeColourRecreatesTheScreenAndRestartsTheService() {
        // A new colour stops and starts the service at once and recreates the screen on a later
        // looper task; after idle the old instance is destroyed, and controller.get() returns the
        // new one, whose summary shows the new colour.
        tap("theme_color");
        pick("theme_color", "blue");
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isDestroyed());
        assertEquals("Blue", ((SettingsActivity) controller.get()).findPreference("theme_color").getSummary().toString());
    }

    @Test
    public void anIconPackAndTheIconResetLockTheirRowsUntilTheAppsAreReIconed() {
        Preference iconpack = settings.findPreference("iconpack");
        Preference reset = settings.findPreference("reset_icons");
        // Picking a pack shows a toast and disables both icon rows until the apps are re-iconed;
        // await waits for both rows to come back rather than assuming the work is done at once.
        tap("iconpack");
        pick("iconpack", PACK);
        assertEquals("Applying the icon pack to your apps…", ShadowToast.getTextOfLatestToast());
        assertFalse(iconpack.isEnabled());
        assertFalse(reset.isEnabled());
        Device.await(() -> iconpack.isEnabled() && reset.isEnabled());
        assertEquals(PACK, app.iconPack.packageName);
        // The summary is the pack's label, not its package id.
        assertEquals("Icons", iconpack.getSummary().toString());

        // Reset asks for confirmation; BUTTON_POSITIVE goes ahead, and the same lock on both rows
        // holds until it reports done.
        tap("reset_icons");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(iconpack.isEnabled());
        assertFalse(reset.isEnabled());
        Device.await(() -> iconpack.isEnabled() && reset.isEnabled());
        assertEquals("Icons reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationAndTheEdgeServiceRowsRestartTheService() {
        // Each of these rows records one stop followed by one start of the service, which
        // assertService reads in that order.
        tap("persistant_notification");
        assertFalse(AppSwapApplication.persistentNotification);
        assertService();

        // Turning the edge service off disables the overlay row, and turning it back on enables
        // it.
        tap("enable");
        assertFalse(settings.findPreference("overlay").isEnabled());
        assertService();
        tap("enable");
        assertTrue(settings.findPreference("overlay").isEnabled());
        assertService();

        tap("overlay");
        assertService();
        controller.pause();
        // The overlay row's new value reaches the application after the pause.
        assertFalse(AppSwapApplication.overlay);
    }

    @Test
    public void theVersionRowSendsFeedbackOrABugReportByEmail() {
        // The version row's dialog sends feedback on its positive button; the negative button
        // opens a second dialog, and answer() reads the latest dialog, so the second negative
        // press picks the bug report there.
        tap("version");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The started activity is a chooser, so the mail intent is read from its EXTRA_INTENT.
        Intent email = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Feedback on App Swap v0.9.4.438", email.getStringExtra(Intent.EXTRA_SUBJECT));

        tap("version");
        answer(DialogInterface.BUTTON_NEGATIVE);
        answer(DialogInterface.BUTTON_NEGATIVE);
        email = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bug report on App Swap v0.9.4.438", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theOtherRowsOpenTheirPagesAndScreens() {
        // Share, tips and the link row start ACTION_SEND or ACTION_VIEW intents; the last three
        // rows open this app's own screens by class.
        tap("share_appswap");
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        tap("tips");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        tap("inflikr");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        tap("drawer");
        assertEquals(DrawerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap("swipe_shortcut");
        assertEquals(SwipeShortcutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap("quick_access");
        assertEquals(QuickAccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The home item returns true as handled, opens the main screen and finishes settings.
        assertTrue(settings.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home)));
        assertEquals(AppSwapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    /** Taps the preference's row in the list. */
    private void tap(String key) {
        Preference preference = settings.findPreference(key);
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        // Matching the adapter's items by identity finds the row's position however many rows come
        // before it.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                // Idling runs the click's posted work, such as showing a dialog, before the caller
                // looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(key + " is not on the screen");
    }

    /**
     * Picks the entry with this value in the list dialog that the row opened; the main looper runs
     * until the choice is stored, as when the dialog closes.
     */
    private void pick(String key, String value) {
        ListPreference preference = (ListPreference) settings.findPreference(key);
        int index = preference.findIndexOfValue(value);
        // The dialog's list is clicked at the value's index, which is also passed as the item id.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        runUntil(() -> value.equals(preference.getValue()));
    }

    /** Presses a button of the dialog on top; the main looper runs until the dialog is gone. */
    private void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        runUntil(() -> !dialog.isShowing());
    }

    /**
     * Runs one main looper task at a time, at most 100, until the condition holds, then fails if
     * it still doesn't; stepping singly stops before later posted work, such as a recreate, has
     * run.
     */
    private static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Expects the oldest unread stop and the oldest unread start both to be the service, that is,
     * a restart.
     */
    private void assertService() {
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
