/*
 * Drives the edge panel screen under Robolectric. It checks that the screen's switch, edge check
 * boxes, trial button and options menu write through to the static settings on AppSwapApplication
 * and to stored preferences, and that they stop or start SwipeUpService. Each open() builds a new
 * activity instance, so a value set on one screen reaches the next only through what was stored.
 * The setup waits for the application's first load and clears the record of started services, so
 * each service assertion sees starts caused by the test itself.
 */
package net.calvivik.appswitch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import java.time.Duration;

import net.calvivik.appswitch.Device;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.view.QuickAccessView;
import net.calvivik.lite.appswitch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/** The edge panel screen; what it stores is what SwipeUpService reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class)
public class QuickAccessActivityTest {

    /**
     * The running application, whose static fields the screen writes and the assertions read.
     */
    private AppSwapApplication app;
    /**
     * Default shared preferences, the store the first start fills and the first test edits
     * directly.
     */
    private SharedPreferences prefs;

    @Before
    public void started() {
        app = (AppSwapApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The app's first start has set its edge defaults.
        Device.await(() -> app.loaded && prefs.contains("last_locale"));
        // Without this, getNextStartedService would first return the application's own start-up
        // starts rather than those the test causes.
        shadowOf(app).clearStartedServices();
    }

    @Test
    public void openingTurnsThePanelOnAtTheBottomAndTheSwitchTurnsItOff() {
        // A device where the panel was never set.
        prefs.edit().remove("quick_access").commit();
        // Reloaded so the application's settings match the removed key before the screen opens.
        app.loadPreferences();
        ActivityController<QuickAccessActivity> controller = open();
        QuickAccessActivity screen = controller.get();
        // With no stored value, opening the screen itself turns the panel on and picks the bottom
        // edge, which the checked bottom box mirrors.
        assertTrue(AppSwapApplication.quickAccess);
        assertEquals(Gravity.BOTTOM, AppSwapApplication.quickAccessGravity);
        assertTrue(((CheckBox) screen.findViewById(R.id.check_bottom)).isChecked());

        // The click turns the panel off and disables the trial button while the screen is still
        // shown.
        screen.findViewById(R.id.switch_quick_access).performClick();
        assertFalse(AppSwapApplication.quickAccess);
        assertFalse(screen.findViewById(R.id.tryme).isEnabled());
        // Recorded stops are read oldest first, and opening the screen alone already records one
        // (see tryMeRunsTheServiceUntilSetupIsTapped), so this holds whichever caused it.
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Leaving the screen runs the service again, 200 ms later.
        controller.pause().stop().destroy();
        // Idling the main looper for 200 ms runs the start posted on destroy; a shorter idle
        // leaves it pending, and getNextStartedService would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Opened again, the panel stays off.
        open();
        // The off state was stored, so only the never-set case at the top of this test defaults to
        // on.
        assertFalse(AppSwapApplication.quickAccess);
    }

    @Test
    public void theEdgeBoxesAreStored() {
        // The boxes combine as Gravity flags: unticking right leaves BOTTOM | LEFT, and the same
        // value reaches both the application field and the preview view.
        QuickAccessActivity screen = open().get();
        // The first start chose both sides and the bottom.
        assertTrue(((CheckBox) screen.findViewById(R.id.check_left)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.check_right)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.check_bottom)).isChecked());
        screen.findViewById(R.id.check_right).performClick();
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, AppSwapApplication.quickAccessGravity);
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, screen.quickAccessView.getEdgeGravity());

        // A new instance ticks its boxes from what was stored, not from the first screen.
        QuickAccessActivity again = open().get();
        assertFalse(((CheckBox) again.findViewById(R.id.check_right)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_bottom)).isChecked());
    }

    @Test
    public void tryMeRunsTheServiceUntilSetupIsTapped() {
        QuickAccessActivity screen = open().get();
        // Opening the screen alone records a stop of the service.
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        View tryMe = screen.findViewById(R.id.tryme);
        // Tapping try-me starts the service, shows the explanation in place of the options and
        // hides the button; INVISIBLE keeps its space in the layout, unlike GONE.
        tryMe.performClick();
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.explications).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.options).getVisibility());
        assertEquals(View.INVISIBLE, tryMe.getVisibility());

        // The panel opened from the edge ends the trial.
        QuickAccessActivity.finishTrial();
        // The static call reaches this open screen: its button is shown again.
        assertEquals(View.VISIBLE, tryMe.getVisibility());
        // A second tap stops the service and swaps the options back in.
        tryMe.performClick();
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.options).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.explications).getVisibility());
    }

    @Test
    public void theMenuStoresOverlayAndHapticAndResetsTheZones() {
        QuickAccessActivity screen = open().get();
        // Create and prepare are called by hand, in the framework's order, so the overlay item's
        // check reflects the stored setting before anything is selected.
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.overlay).isChecked());
        // Each selection writes its setting, and both end up off.
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.overlay));
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.haptic));
        assertFalse(AppSwapApplication.overlay);
        assertFalse(AppSwapApplication.quickAccessHaptic);

        // The left zone dragged down, then the zones reset.
        Rect first = new Rect();
        // The stored left zone before any drag, the value reset must bring back.
        QuickAccessView.loadLeftZone(app, first);
        // Zone rectangles only have real coordinates once the view is measured and laid out, which
        // layout() does at 1080 by 1920.
        layout(screen);
        QuickAccessView zones = screen.quickAccessView;
        float x = zones.leftZone.exactCenterX();
        float y = zones.leftZone.exactCenterY();
        long down = SystemClock.uptimeMillis();
        // Down at the zone's centre, a move 100 px lower, and an up there form one drag;
        // afterwards the stored zone's top is exactly 100 px lower.
        zones.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        zones.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        zones.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y + 100, 0));
        Rect moved = new Rect();
        QuickAccessView.loadLeftZone(app, moved);
        assertEquals(first.top + 100, moved.top);

        // Reset brings the stored zone back to its first value, which differs from the dragged
        // one.
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.reset));
        Rect reset = new Rect();
        QuickAccessView.loadLeftZone(app, reset);
        assertEquals(first, reset);
        assertNotEquals(moved, reset);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned screen is fully
     * shown; each call builds a new instance.
     */
    private ActivityController<QuickAccessActivity> open() {
        return Robolectric.buildActivity(QuickAccessActivity.class, new Intent(app, QuickAccessActivity.class)).setup();
    }

    /**
     * Lays out the whole decor view at a fixed 1080 by 1920 with EXACTLY specs, so zone positions
     * don't depend on the emulated screen size.
     */
    private static void layout(QuickAccessActivity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
