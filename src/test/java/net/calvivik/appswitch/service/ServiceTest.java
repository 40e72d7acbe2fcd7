/*
 * Runs the edge service under Robolectric and reads its overlay windows back from the shadow
 * window manager to check the zones, the panel and its backdrop. Each test stores its settings and
 * starts the service through start(). The first call builds the service controller, and every
 * later call only sends another start command, so a second call restarts the same instance with
 * new settings. storeZones runs before every test and writes the portrait zone rectangles that the
 * expected layouts are computed from. Touches, keys and clicks go straight to the window views,
 * and started activities and services are read from the application's shadow queues.
 */
package net.calvivik.appswitch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.calvivik.appswitch.Device;
import io.realm.Realm;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.activity.LauncherActivity;
import net.calvivik.appswitch.activity.QuickAccessActivity;
import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppCategory;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.view.assist.MiniModeView;
import net.calvivik.lite.appswitch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The edge service as the system starts it, on a 320x470 screen, and its mini panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceTest {

    /**
     * The application, read once its start-up load has finished; the preference files and the
     * queues of started activities and services all belong to it.
     */
    private AppSwapApplication app;
    /**
     * Built on the first start() and reused after that, so later calls send another start command
     * to the same created service instead of creating a second one.
     */
    private ServiceController<SwipeUpService> controller;

    @Before
    public void storeZones() {
        app = (AppSwapApplication) RuntimeEnvironment.getApplication();
        // The test goes on only once the application's loaded flag is set, and the service is
        // started only after this.
        Device.await(() -> app.loaded);
        // The zones the edge setup screen stored for portrait (orientation 1).
        app.getSharedPreferences("QuickAccessView.1.", 0).edit()
                .putInt("l.l", 0).putInt("l.t", 100).putInt("l.r", 20).putInt("l.b", 300)
                .putInt("r.l", 290).putInt("r.t", 50).putInt("r.r", 320).putInt("r.b", 150)
                .putInt("b.l", 60).putInt("b.t", 0).putInt("b.r", 260).putInt("b.b", 30).commit();
    }

    /** Stores the settings and starts the service (again) with them. */
    private SwipeUpService start(boolean edgeSwipe, int gravity, boolean notification) {
        // commit() writes synchronously, so the values are already stored when the start command
        // below runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("quick_access", edgeSwipe)
                .putInt("quick_access_gravity", gravity).putBoolean("persistant_notification", notification).commit();
        // Only the first call creates the service, so onCreate runs once per test and every later
        // call goes straight to startCommand.
        if (controller == null) {
            controller = Robolectric.buildService(SwipeUpService.class).create();
        }
        // Flags 0 and start id 1 are passed on every call; the returned service is the same
        // instance each time.
        return controller.startCommand(0, 1).get();
    }

    private static List<View> views(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>();
        // Keeps the window manager's own order, which tests rely on: in the bottom-gravity setup
        // index 0 is the left zone, 1 the right one and 2 the bottom one.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // The app's own screens have windows too.
            if (view.getClass().getName().startsWith("net.calvivik")) {
                views.add(view);
            }
        }
        return views;
    }

    /** Each of the service's windows as its view's class, and a zone's place and size. */
    private static String windows(Context context) {
        List<String> windows = new ArrayList<>();
        for (View view : views(context)) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            // Labels each window like "EdgeTouchView 0,100 20x200": the simple class name, then "
            // hidden" unless the view is VISIBLE, then position and size only when the layout
            // width is above zero, so a window with a width of zero or below shows only its name
            // and state.
            windows.add(view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : " hidden")
                    + (params.width > 0 ? " " + params.x + "," + params.y + " " + params.width + "x" + params.height : ""));
        }
        return windows.toString();
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // Only children the RecyclerView has attached are read, so the list can be shorter than
        // the adapter's item count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    /** A finger put on the view at (x, y), moved by (dx, dy) in five steps of 10 ms and lifted. */
    private static void swipe(View view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        // Every event carries the same down time; the coordinates are in the view's own space, not
        // the screen's.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            // Each move adds a fifth of the distance: with dy = -150, y drops by 30 per step, so
            // the fifth move lands on y + dy, where the lift at 60 ms also happens.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE,
                    x + dx * step / 5, y + dy * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A swipe up from the left zone, until the panel's spring has settled. */
    private MiniModeView openPanel(SwipeUpService service) {
        final MiniModeView panel = service.miniModeView;
        // Starts at (10, 250) inside the first window, the left zone, and ends 150 px higher at
        // (10, 100).
        swipe(views(service).get(0), 10, 250, 0, -150);
        // The panel counts as open only once it is visible and its translation is back to 0, so
        // callers never act on a panel still sliding in.
        Device.await(() -> panel.getVisibility() == View.VISIBLE && panel.getTranslationY() == 0);
        return panel;
    }

    private Intent nextStarted() {
        // getNextStartedActivity consumes the queued start, so the next call waits for a new start
        // instead of returning the same one.
        Device.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void edgeSwipeAddsTheZonesThePanelAndItsBackdrop() {
        SwipeUpService service = start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);

        // The left zone sits at l=0, t=100 with size (20-0)x(300-100) = 20x200. The bottom zone is
        // measured up from the 470 px screen's lower edge: b.t=0 to b.b=30 becomes y = 470-30 =
        // 440 and size (260-60)x30 = 200x30. The scrim and the panel come after the zones and
        // start hidden.
        assertEquals("[EdgeTouchView 0,100 20x200, EdgeTouchView 290,50 30x100, EdgeTouchView 60,440 200x30, "
                + "ScrimView hidden, MiniModeView hidden]", windows(service));
    }

    @Test
    public void aNewGravityLeavesTheOtherSideOut() {
        start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);
        // The second start command changes only the gravity; with LEFT the right zone at 290,50 is
        // gone while the left and bottom windows remain.
        SwipeUpService service = start(true, Gravity.LEFT | Gravity.CENTER_VERTICAL, false);

        // The bottom zone is always there; it is only disabled.
        assertEquals("[EdgeTouchView 0,100 20x200, EdgeTouchView 60,440 200x30, ScrimView hidden, "
                + "MiniModeView hidden]", windows(service));
    }

    @Test
    public void theNotificationKeepsTheServiceInFrontAndOpensTheMainScreen() {
        SwipeUpService service = start(false, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, true);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Masking flags with FLAG_ONGOING_EVENT and comparing the result to the flag itself checks
        // that this one bit is set, whatever other flags are.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        // The pending intent's saved intent names the screen a tap on the notification starts.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppSwapActivity.class.getName(), open.getComponent().getClassName());
        // With edge swipe off no zone windows are added; only the scrim and the panel exist.
        assertEquals("[ScrimView hidden, MiniModeView hidden]", windows(service));

        // A restart with the notification setting off must take the service out of the foreground.
        start(false, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void aRestartWithTheNotificationAloneKeepsThePanelAndDropsTheZones() {
        start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);
        SwipeUpService service = start(false, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, true);
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        // Idling the main looper runs the queued broadcast work before the windows are read; the
        // zones from the first start must not come back after the configuration change.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[ScrimView hidden, MiniModeView hidden]", windows(service));
    }

    @Test
    public void aConfigurationChangeLaysTheZonesOutAgain() {
        SwipeUpService service = start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);
        // The landscape zones go under orientation 2, the file read once the qualifiers say
        // landscape.
        app.getSharedPreferences("QuickAccessView.2.", 0).edit()
                .putInt("l.l", 0).putInt("l.t", 40).putInt("l.r", 30).putInt("l.b", 140)
                .putInt("r.l", 440).putInt("r.t", 60).putInt("r.r", 470).putInt("r.b", 260)
                .putInt("b.l", 100).putInt("b.t", 0).putInt("b.r", 300).putInt("b.b", 20).commit();

        // "+land" adds the landscape qualifier to the current ones; as the expected positions
        // show, the screen becomes 470 wide and 320 high.
        RuntimeEnvironment.setQualifiers("+land");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        // The zones are added again after the scrim and the panel, so they now come last. The
        // bottom zone's y is 320-20 = 300 on the shorter screen, and the right zone sits at 440,60
        // with size (470-440)x(260-60) = 30x200.
        assertEquals("[ScrimView hidden, MiniModeView hidden, EdgeTouchView 440,60 30x200, "
                + "EdgeTouchView 0,40 30x100, EdgeTouchView 100,300 200x20]", windows(service));
    }

    @Test
    public void theAppsOwnScreensHideTheZones() {
        SwipeUpService service = start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);

        ActivityController<AppSwapActivity> main = Robolectric.buildActivity(AppSwapActivity.class,
                Device.launcherIntent(app)).setup();
        // While the main screen is in front every zone window stays added but hidden; pausing it
        // must show all three again.
        assertEquals("[EdgeTouchView hidden 0,100 20x200, EdgeTouchView hidden 290,50 30x100, "
                + "EdgeTouchView hidden 60,440 200x30, ScrimView hidden, MiniModeView hidden]", windows(service));
        main.pause();
        assertEquals("[EdgeTouchView 0,100 20x200, EdgeTouchView 290,50 30x100, EdgeTouchView 60,440 200x30, "
                + "ScrimView hidden, MiniModeView hidden]", windows(service));
    }

    @Test
    public void aSwipeUpFromASideOpensThePanelWithTheApps() {
        SwipeUpService service = start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);
        MiniModeView panel = openPanel(service);

        // The open panel brings the scrim and the panel in while the zones stay visible.
        assertEquals("[EdgeTouchView 0,100 20x200, EdgeTouchView 290,50 30x100, EdgeTouchView 60,440 200x30, "
                + "ScrimView, MiniModeView]", windows(service));
        // All eight apps are laid out in the grid, in name order.
        assertEquals("[Calendar, Camera, Clock, Mail, Maps, Music, Notes, Phone]",
                names((RecyclerView) panel.findViewById(R.id.icons)).toString());
    }

    @Test
    public void aSwipeUpFromTheBottomOpensTheMainScreen() {
        SwipeUpService service = start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);
        // Index 2 is the bottom zone; the swipe starts at (100, 20) in its own view and goes up
        // 150 px.
        swipe(views(service).get(2), 100, 20, 0, -150);

        assertEquals(AppSwapActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The bottom swipe starts the main screen without opening the panel, which stays GONE.
        assertEquals(View.GONE, service.miniModeView.getVisibility());
    }

    @Test
    public void theKeypadFiltersThePanelAndATapLaunchesThroughTheLauncherScreen() {
        final MiniModeView panel = openPanel(start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false));
        final RecyclerView grid = (RecyclerView) panel.findViewById(R.id.icons);
        panel.findViewById(R.id.t9_6).performClick();
        panel.findViewById(R.id.t9_2).performClick();
        // Both counts must be 3 before names() reads the children, because it sees only attached
        // views.
        Device.await(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        // The two keypad presses narrow the eight apps to these three, in this order.
        assertEquals("[Mail, Maps, Clock]", names(grid).toString());

        // Child 1 is Maps; its tap first starts LauncherActivity, not Maps itself.
        grid.getChildAt(1).performClick();
        Intent launch = nextStarted();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        // Creating LauncherActivity from that intent must in turn start Maps' main activity, and
        // the panel then closes.
        Robolectric.buildActivity(LauncherActivity.class, launch).create();
        assertEquals("com.example.maps/.Main", nextStarted().getComponent().flattenToShortString());
        Device.await(() -> panel.getVisibility() == View.GONE);
    }

    @Test
    public void backCollapsesThePanel() {
        SwipeUpService service = start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);
        final MiniModeView panel = openPanel(service);

        // Only an ACTION_DOWN back key is sent; the panel has to collapse without a matching
        // ACTION_UP.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.await(() -> panel.getVisibility() == View.GONE);
        assertEquals("[EdgeTouchView 0,100 20x200, EdgeTouchView 290,50 30x100, EdgeTouchView 60,440 200x30, "
                + "ScrimView hidden, MiniModeView hidden]", windows(service));
    }

    @Test
    public void aPullDownOpensTheMainScreen() {
        // The refresh spinner settles through a view animation, drawn frame by frame.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        final MiniModeView panel = openPanel(start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false));
        int[] card = new int[2];
        // The pull-down view's position in the panel's window, so the drag starts 5 px below its
        // top.
        panel.findViewById(R.id.swipe_view).getLocationInWindow(card);

        long t = SystemClock.uptimeMillis();
        // The drag goes 30, 150 and 400 px below the start in three moves 16 ms apart, and the
        // lift at 80 ms stays at the last point.
        int[] ys = {card[1] + 5, card[1] + 35, card[1] + 155, card[1] + 405};
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, ys[3], 0));

        Intent open = nextStarted();
        assertEquals(AppSwapActivity.class.getName(), open.getComponent().getClassName());
        // The FROM_SERVICE extra marks this start as coming from the panel rather than from the
        // launcher.
        assertTrue(open.getBooleanExtra("FROM_SERVICE", false));
        Device.await(() -> panel.getVisibility() == View.GONE);
    }

    @Test
    public void theSideMenuOpensAndTheCardSwipesLaunchTheShortcuts() {
        ShadowView.setUseRealDrawTraversals(true);
        // Shortcut slots read by the card swipes below: end.0 holds Maps and start.2 Notes, each
        // written as package/class.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("end.0", "com.example.maps/com.example.maps.Main")
                .putString("start.2", "com.example.notes/com.example.notes.Main").commit();
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        for (AppInstalled installed : realm.where(AppInstalled.class).findAll()) {
            // Names starting with M, here Mail, Maps and Music, get "office" and the other five
            // apps "leisure", which gives the counts 3 and 5 the drawer shows.
            installed.setTags(installed.getName().startsWith("M") ? "office" : "leisure");
        }
        AppCategory tools = realm.createObject(AppCategory.class);
        tools.setCategory("Tools");
        // Clock becomes the one member of a new Tools category, shown as "Tools 1".
        realm.where(AppInstalled.class).equalTo("name", "Clock").findFirst().setCategory(tools);
        realm.commitTransaction();
        realm.close();
        // The main screen's side menu counts them first.
        RecyclerView mainMenu = (RecyclerView) Device.launch(Device.launcherIntent(app)).findViewById(R.id.drawer_menu);
        Device.await(() -> ((MenuAdapter) mainMenu.getAdapter()).items.size() > 0);
        // The service is started only after the main screen's menu has items.
        SwipeUpService service = start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);
        final MiniModeView panel = openPanel(service);

        final View handle = panel.findViewById(R.id.mini_drawer);
        // The handle is clicked only once it is visible in the open panel.
        Device.await(() -> handle.getVisibility() == View.VISIBLE);
        handle.performClick();
        final DrawerLayout drawer = (DrawerLayout) panel.findViewById(R.id.drawer);
        Device.await(() -> drawer.isDrawerOpen(Gravity.START));
        MenuAdapter menu = (MenuAdapter) ((RecyclerView) panel.findViewById(R.id.drawer_menu)).getAdapter();
        Device.await(() -> menu.items.size() > 0);
        // Each row reads "label count": the category first, then the tags in name order.
        assertEquals("[Tools 1, leisure 5, office 3]", Device.menuRows(menu));
        drawer.closeDrawers();
        // The card swipe is sent only after the drawer is no longer visible at all.
        Device.await(() -> !drawer.isDrawerVisible(Gravity.START));

        // A fling to the right brings in the end shortcut, to the left the start one.
        int[] card = new int[2];
        panel.findViewById(R.id.main).getLocationInWindow(card);
        // From x 60, 20 px below the card's top, the finger moves 200 px right, to x 260.
        swipe(panel, 60, card[1] + 20, 200, 0);
        Intent launch = nextStarted();
        // The launch carries the package as "pkg" and the side as "shortcut"; Gravity.END marks
        // the end slot, which holds Maps.
        assertEquals("com.example.maps " + Gravity.END, launch.getStringExtra("pkg") + " " + launch.getIntExtra("shortcut", 0));

        Device.await(() -> panel.getVisibility() == View.GONE);
        // The launch closed the panel, so it is opened again; the mirrored swipe from x 260 to x
        // 60 must pick the start slot, which holds Notes.
        openPanel(service);
        swipe(panel, 260, card[1] + 20, -200, 0);
        launch = nextStarted();
        assertEquals("com.example.notes " + Gravity.START, launch.getStringExtra("pkg") + " " + launch.getIntExtra("shortcut", 0));
    }

    @Test
    public void aLongPressOnASideOpensTheEdgeMenu() {
        SwipeUpService service = start(true, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, false);
        long t = SystemClock.uptimeMillis();
        views(service).get(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Only ACTION_DOWN is sent; advancing the main looper's clock by one second passes the
        // system's long-press timeout, so the popup is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();

        // Each menu action is performed in turn, and its started activity is consumed before the
        // next action.
        menu.getMenu().performIdentifierAction(R.id.edge_launch, 0);
        assertEquals(AppSwapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        menu.getMenu().performIdentifierAction(R.id.edge_setup, 0);
        assertEquals(QuickAccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Drains every service start already queued, so the next getNextStartedService read
        // belongs to the restart below.
        while (shadowOf(app).getNextStartedService() != null) {
            // the start-up's own start of the service
        }
        // Restart stops the service and starts it again, and both show up in the shadow queues in
        // that order.
        menu.getMenu().performIdentifierAction(R.id.edge_restart, 0);
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Exit stops the service and turns the edge-swipe setting off both in the stored
        // preferences and in the application's static flag.
        menu.getMenu().performIdentifierAction(R.id.edge_exit, 0);
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("quick_access", true));
        assertFalse(AppSwapApplication.quickAccess);
    }
}
