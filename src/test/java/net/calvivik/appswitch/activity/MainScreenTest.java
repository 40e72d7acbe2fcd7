/*
 * Tests AppSwapActivity, started from the launcher intent on a device with eight apps. It covers
 * tapping, typing, the T9 keypad, the colour chips, the side menu with its tags and drag sorting,
 * and the pull-down gesture. Each test starts from the controller made in @Before and checks the
 * grid through awaitGrid. Several tests write tags or hidden flags straight to Realm and then let
 * the screen, or RealmActionReceiver.requestTags, pick them up. Hand-built touch gestures are
 * followed by Device.frames or Device.layout so that animation and layout run before anything is
 * checked.
 */
package net.calvivik.appswitch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;

import io.realm.Realm;


import net.calvivik.appswitch.Device;
import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.lite.appswitch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

/** The main screen's jobs, from the launcher intent on the device's apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    private Application app;
    /**
     * Tests that restart the screen replace controller and activity, and the helpers read these
     * fields.
     */
    private ActivityController<AppSwapActivity> controller;
    private AppSwapActivity activity;

    @Before
    public void start() {
        // Views animate and draw as on a device: the pull-down's spinner settles through a view
        // animation whose end calls the listener, and the drawer slides frame by frame.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        app = RuntimeEnvironment.getApplication();
        // Device.start hands back the controller, so tests can later pause, stop or destroy the
        // screen themselves.
        controller = Device.start(Device.launcherIntent(app));
        activity = controller.get();
    }

    private void awaitGrid(String expected) {
        // When Device.await gives up with an AssertionError, assertEquals repeats the comparison
        // so the failure shows both the expected and the actual grid.
        try {
            Device.await(() -> expected.equals(Device.gridNames(activity).toString()));
        } catch (AssertionError e) {
            assertEquals(expected, Device.gridNames(activity).toString());
        }
    }

    private String launchedPackage() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, so a missed launch fails the comparison instead
        // of throwing.
        return started == null ? null : started.getComponent().getPackageName();
    }

    @Test
    public void tappingAnAppStartsItAndTheLaunchesSetTheOrder() {
        // Before any launch, all eight apps are listed.
        assertEquals("[Calendar, Camera, Clock, Mail, Maps, Music, Notes, Phone]", Device.gridNames(activity).toString());

        Device.cell(activity, "Phone").performClick();
        assertEquals("com.example.phone", launchedPackage());
        // Launching an app finishes the main screen.
        assertTrue(activity.isFinishing());
        // The old activity is torn down completely before a new one starts, so the second grid
        // reflects the recorded launch.
        controller.pause().stop().destroy();
        // In "mru" order the app launched most comes first.
        activity = Device.launch(Device.launcherIntent(app));
        // Phone, the only app launched, moves to the front; the other seven keep their earlier
        // order.
        awaitGrid("[Phone, Calendar, Camera, Clock, Mail, Maps, Music, Notes]");
    }

    @Test
    public void theSearchBoxNarrowsTheGridAndGoLaunchesTheFirstMatch() {
        activity.searchButton.performClick();
        assertEquals(View.VISIBLE, activity.searchWrapper.getVisibility());
        // The grid follows the text as it is set, with no key press needed.
        activity.searchInput.setText("ma");
        awaitGrid("[Mail, Maps]");

        // IME_ACTION_GO launches the first cell of the narrowed grid, Mail.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("com.example.mail", launchedPackage());
    }

    /** A device that also has the store and a web search app. */
    public static class WithStoreAndSearch extends Device.App {
        @Override
        public void onCreate() {
            // The two extra apps are installed before super.onCreate so the application's start-up
            // sees them.
            Device.install(this, "com.android.vending", "Store", Color.parseColor("#00897B"));
            Device.install(this, "com.google.android.googlequicksearchbox", "Search", Color.parseColor("#4285F4"));
            super.onCreate();
        }
    }

    @Test
    @Config(application = WithStoreAndSearch.class)
    public void threeLettersAddTheStoreAndWebSearchAndSearchSendsTheQuery() {
        activity.searchButton.performClick();
        activity.searchInput.setText("zzz");
        // No app matches zzz, so the grid holds only the Store and Search entries.
        awaitGrid("[Store, Search]");

        // IME_ACTION_SEARCH sends the typed text as the query extra of a web-search intent.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH + " zzz", search.getAction() + " " + search.getStringExtra("query"));
    }

    @Test
    public void theT9KeypadNarrowsTheGridByDigits() {
        activity.t9Fab.performClick();
        assertEquals(View.VISIBLE, activity.t9KeyPad.getVisibility());
        // Key 6 stands for m, n and o, so a single 6 matches the names starting with those
        // letters: Mail, Maps, Music and Notes.
        activity.findViewById(R.id.t9_6).performClick();
        awaitGrid("[Mail, Maps, Music, Notes]");
        // As a prefix, 6-2 means m, n or o followed by a, b or c: Mail and Maps stay, while Music
        // (mu) and Notes (no) drop out.
        activity.findViewById(R.id.t9_2).performClick();
        // Two digits or more also match inside a name: "clock" holds 6-2 ("oc").
        awaitGrid("[Mail, Maps, Clock]");
        // Submit launches the first cell, Mail.
        activity.findViewById(R.id.t9_submit).performClick();
        assertEquals("com.example.mail", launchedPackage());
    }

    @Test
    public void aKeypadEmptiedByBackspaceLeavesTheSearchBoxItsText() {
        activity.t9Fab.performClick();
        activity.findViewById(R.id.t9_6).performClick();
        awaitGrid("[Mail, Maps, Music, Notes]");
        // Two backspaces: the first removes the only digit, and the second meets a keypad that is
        // already empty.
        activity.findViewById(R.id.t9_backspace).performClick();
        activity.findViewById(R.id.t9_backspace).performClick();
        activity.searchButton.performClick();
        activity.searchInput.setText("t");
        awaitGrid("[Notes]");
    }

    @Test
    public void aColourChipKeepsTheAppsOfItsColourAndAgainShowsAll() {
        activity.findViewById(R.id.blue_filter).performClick();
        awaitGrid("[Mail, Music]");
        // Choosing red while blue is on replaces the filter rather than adding to it, leaving
        // Calendar and Camera.
        activity.findViewById(R.id.red_filter).performClick();
        awaitGrid("[Calendar, Camera]");
        // The chip left shows its outline again.
        assertTrue(activity.findViewById(R.id.blue_filter).getBackground() instanceof GradientDrawable);
        // A second click on the chosen chip clears the filter, and all eight apps come back.
        activity.findViewById(R.id.red_filter).performClick();
        awaitGrid("[Calendar, Camera, Clock, Mail, Maps, Music, Notes, Phone]");
        assertTrue(activity.findViewById(R.id.red_filter).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void onComingBackTheGridFollowsTheStoreWithTheChipStillChosen() {
        activity.findViewById(R.id.blue_filter).performClick();
        awaitGrid("[Mail, Music]");
        // A full pause, stop, restart, start and resume cycle, the same path as coming back from
        // another app.
        controller.pause().stop().restart().start().resume();
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        // Mail is hidden in Realm while the screen is resumed; the grid must drop it with no
        // further restart, and the blue chip still applies.
        new AppItem(realm.where(AppInstalled.class).equalTo("name", "Mail").findFirst()).setHidden(true);
        realm.commitTransaction();
        realm.close();
        awaitGrid("[Music]");
    }

    @Test
    public void theSideMenuListsTagsWithCountsAndARowFiltersTheGrid() {
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        for (AppInstalled installed : realm.where(AppInstalled.class).findAll()) {
            // Mail, Maps and Music start with M, so the media tag gets a count of 3.
            if (installed.getName().startsWith("M")) {
                new AppItem(installed).setTags("media");
            }
        }
        realm.commitTransaction();
        realm.close();
        // Asks for the tags to be counted again after the direct Realm write.
        RealmActionReceiver.requestTags();

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        // Clicking the search bar is what opens the drawer here.
        activity.findViewById(R.id.search_bar).performClick();
        // The drawer slides open over several frames, so the check repeats until it reports open.
        Device.await(() -> Device.frame(activity) != null && drawer.isDrawerOpen(Gravity.START));
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.drawer_menu);
        Device.await(() -> ((MenuAdapter) menu.getAdapter()).items.size() > 0);
        MenuAdapter.Item tag = (MenuAdapter.Item) ((MenuAdapter) menu.getAdapter()).items.get(0);
        assertEquals("media 3", tag.value + " " + tag.count);

        Device.layout(activity);
        // Rows 0-3 are Settings, Edit grid, Tag grid and Show hidden; 4 is the separator.
        ((android.view.ViewGroup) menu.getChildAt(5)).getChildAt(0).performClick();
        // Row 5 is media; clicking its first child narrows the grid to its three apps and closes
        // the drawer.
        awaitGrid("[Mail, Maps, Music]");
        Device.await(() -> Device.frame(activity) != null && !drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void aLongPressAndDragSortsTheSideMenuAndTheOrderHoldsAtTheNextStart() {
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        for (AppInstalled installed : realm.where(AppInstalled.class).findAll()) {
            // Calendar, Camera and Clock start with C and get camera (3); the other five apps get
            // mail (5).
            new AppItem(installed).setTags(installed.getName().startsWith("C") ? "camera" : "mail");
        }
        realm.commitTransaction();
        realm.close();
        RealmActionReceiver.requestTags();
        RecyclerView menu = openMenu();
        assertEquals("[camera 3, mail 5]", Device.menuRows((MenuAdapter) menu.getAdapter()));

        // "mail" up by a row and a half, past "camera"; the menu closes and the screen starts again.
        drag(menu, 6, -1.5f);
        // Row 6 was mail: rows 0-3 are fixed, row 4 is the separator and row 5 is camera.
        assertEquals("[mail 5, camera 3]", Device.menuRows((MenuAdapter) menu.getAdapter()));
        activity.onBackPressed();
        // 500 ms of frames let the drawer finish closing before the screen is torn down.
        Device.frames(activity, 500);
        controller.pause().stop().destroy();
        // A new controller acts as the next start; the dragged order must survive it.
        controller = Device.start(Device.launcherIntent(app));
        activity = controller.get();
        menu = openMenu();
        assertEquals("[mail 5, camera 3]", Device.menuRows((MenuAdapter) menu.getAdapter()));

        // The first one up past the separator and the fixed rows: nothing moves.
        drag(menu, 5, -2.5f);
        // Row 5, now mail, dragged 2.5 rows up would land among the fixed rows; the order stays as
        // it was.
        assertEquals("[mail 5, camera 3]", Device.menuRows((MenuAdapter) menu.getAdapter()));
        assertEquals(activity.getString(R.string.settings),
                ((android.widget.TextView) menu.getChildAt(0).findViewById(R.id.menu_item)).getText().toString());
    }

    private RecyclerView openMenu() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.START);
        Device.await(() -> Device.frame(activity) != null && drawer.isDrawerOpen(Gravity.START));
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.drawer_menu);
        // More than one item means both tags have loaded, not just the first.
        Device.await(() -> ((MenuAdapter) menu.getAdapter()).items.size() > 1);
        // Layout gives the rows positions and sizes before getChildAt and the touch coordinates
        // are read.
        Device.layout(activity);
        return menu;
    }

    /** Presses the row past the long-press time, then moves it by the given number of rows. */
    private void drag(RecyclerView menu, int row, float rows) {
        View pressed = menu.getChildAt(row);
        float x = pressed.getWidth() / 2f;
        // y is the row's centre in the list's coordinates: getY plus half the height.
        float y = pressed.getY() + pressed.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper 100 ms past the long-press timeout fires the long press that
        // starts the drag.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int step = 1; step <= 8; step++) {
            // Each step adds rows * height / 8: for rows -1.5 and a 150 px row, step 4 is at y -
            // 112.5 and step 8 at y - 225.
            menu.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y + step * rows * pressed.getHeight() / 8, 0));
            // Running the looper mid-drag would redraw without end: the window is laid out instead.
            Device.layoutWindow(activity);
        }
        // The up event lands at the full offset, rows times the row height.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x, y + rows * pressed.getHeight(), 0));
        // 500 ms of frames let the dropped row settle before the menu is read.
        Device.frames(activity, 500);
    }

    @Test
    public void aPullDownOpensTheSearchOrTheT9Keypad() {
        pullDown();
        assertEquals(View.VISIBLE, activity.searchWrapper.getVisibility());

        // fabType is static, so it stays set for the rest of this test; with it set to search, the
        // same pull opens the T9 keypad instead.
        net.calvivik.appswitch.app.AppSwapApplication.fabType = "search";
        activity.searchInput.setText("");
        pullDown();
        assertEquals(View.VISIBLE, activity.t9KeyPad.getVisibility());
    }

    private void pullDown() {
        Device.layout(activity);
        View pull = activity.swipeView;
        long t = SystemClock.uptimeMillis();
        // A short first move of 30 px, then longer ones of 220 and 400 px, down to y 700.
        float[] ys = {50, 80, 300, 700};
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            // Moves are 16 ms apart, about one frame each, and the up event comes at 80 ms.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        // A second of frames lets the spinner's animation end so its listener opens the search box
        // or the keypad.
        Device.frames(activity, 1000);
    }
}
