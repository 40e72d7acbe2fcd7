/*
 * Drives the side-menu editor from start to finish. @Before tags three installed apps in Realm.
 * The test then opens DrawerActivity, taps one row to uncheck it, long-presses another and drags
 * it to the end, and pauses the screen. Pausing must start SwipeUpService. A fresh MenuAdapter
 * built afterwards must show the new order without the unchecked tag. The two helpers read the row
 * values from the editor's adapter and send hand-made touch events to its list.
 */
package net.calvivik.appswitch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.calvivik.appswitch.Device;
import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppInstalled;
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

/** The side-menu editor: its rows are the tags (and categories), tapped to hide, dragged to sort. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class)
public class DrawerActivityTest {

    private AppSwapApplication app;

    @Before
    public void tagApps() {
        // Waits for loading so the AppInstalled rows exist before their tags are set.
        app = (AppSwapApplication) RuntimeEnvironment.getApplication();
        Device.await(() -> app.loaded);
        // All tag writes go into one transaction, and the instance is closed once it commits.
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        for (AppInstalled installed : realm.where(AppInstalled.class).findAll()) {
            if (installed.getPackageId().equals("com.example.mail")) {
                installed.setTags("work");
            } else if (installed.getPackageId().equals("com.example.notes")) {
                // Tags are split on semicolons, so notes counts under both work and home, giving
                // three distinct tags: fun, home and work.
                installed.setTags("work;home");
            } else if (installed.getPackageId().equals("com.example.music")) {
                installed.setTags("fun");
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    @Test
    public void tapHidesARowDragReordersAndTheSideMenuFollows() {
        ActivityController<DrawerActivity> controller =
                Robolectric.buildActivity(DrawerActivity.class, new Intent(app, DrawerActivity.class)).setup();
        DrawerActivity drawer = controller.get();
        // The adapter is set only after setup returns, so the test waits for it.
        Device.await(() -> drawer.drawerMenu.getAdapter() != null);
        assertEquals("[fun, home, work]", rows(drawer).toString());

        // A tap on "home" unchecks it.
        Device.layout(drawer);
        // Row 1 is home; its first child is the view whose click toggles the check box.
        View home = ((ViewGroup) drawer.drawerMenu.getChildAt(1)).getChildAt(0);
        home.performClick();
        // A layout after the click rebinds the row so its check box shows the new state.
        Device.layout(drawer);
        assertFalse(((CheckBox) drawer.drawerMenu.getChildAt(1).findViewById(R.id.menu_item_check)).isChecked());

        // A long press on "fun" and a drag down below "work".
        View fun = drawer.drawerMenu.getChildAt(0);
        // The drag starts at the middle of row 0 (fun) and ends 6 px below the bottom of row 2,
        // the last row.
        float x = fun.getWidth() / 2f;
        float y = fun.getHeight() / 2f;
        float end = drawer.drawerMenu.getChildAt(2).getBottom() + 6;
        long down = SystemClock.uptimeMillis();
        touch(drawer, down, MotionEvent.ACTION_DOWN, x, y);
        // The long press on the row's first child starts the drag, and the moves that follow
        // continue it.
        assertTrue(((ViewGroup) fun).getChildAt(0).performLongClick());
        // Eight equal steps of (end - y) / 8 each, so the eighth move lands exactly on end.
        for (int step = 1; step <= 8; step++) {
            touch(drawer, down, MotionEvent.ACTION_MOVE, x, y + step * (end - y) / 8);
            // A layout after each move lets the list swap rows as the dragged one passes them.
            Device.layout(drawer);
        }
        touch(drawer, down, MotionEvent.ACTION_UP, x, end);
        Device.layout(drawer);
        // Only the order changes: home stays in the editor's list, unchecked.
        assertEquals("[home, work, fun]", rows(drawer).toString());

        controller.pause();
        // Idling the main looper runs the work posted during the pause, including the service
        // start checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SwipeUpService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The side menu shows the new order without the hidden tag.
        MenuAdapter menu = new MenuAdapter(app);
        // A new MenuAdapter reads the saved state independently of the editor, so this checks what
        // was stored.
        Device.await(() -> !menu.items.isEmpty());
        List<String> shown = new ArrayList<>();
        for (Object item : menu.items) {
            shown.add(((MenuAdapter.Item) item).value);
        }
        // home is left out because it was unchecked; work and fun keep the dragged order.
        assertEquals("[work, fun]", shown.toString());
    }

    private static List<String> rows(DrawerActivity drawer) {
        List<String> rows = new ArrayList<>();
        // The adapter is cast to DrawerMenuAdapter to reach its items list.
        for (Object item : ((DrawerMenuAdapter) drawer.drawerMenu.getAdapter()).items) {
            rows.add(((MenuAdapter.Item) item).value);
        }
        return rows;
    }

    private static void touch(DrawerActivity drawer, long down, int action, float x, float y) {
        // Every event shares the gesture's down time so the list treats them as one gesture; the
        // final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        drawer.drawerMenu.dispatchTouchEvent(event);
        // MotionEvent.obtain hands out pooled objects, so each one is recycled after dispatch.
        event.recycle();
    }

}
