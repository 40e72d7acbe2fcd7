/*
 * Checks the swipe shortcut screen. A slot click opens the main screen to pick an app, the pick is
 * stored under the slot's key and shown on return, and a long press clears it. A colour filter
 * takes a tag from a dialog listing the store's tags, and a long press removes it. The second test
 * writes the tag straight into the Realm store before asking for the tags to be counted.
 */
package net.calvivik.appswitch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import io.realm.Realm;

import net.calvivik.appswitch.Device;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.view.FlowLayout;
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

/** The swipe shortcut screen: an app for each slot, a tag for each colour filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class)
public class SwipeShortcutActivityTest {

    private AppSwapApplication app;
    private SharedPreferences prefs;
    private ActivityController<SwipeShortcutActivity> controller;
    private SwipeShortcutActivity screen;

    @Before
    public void open() {
        app = (AppSwapApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Device.await(() -> app.loaded);
        controller = Robolectric.buildActivity(SwipeShortcutActivity.class, new Intent(app, SwipeShortcutActivity.class)).setup();
        screen = controller.get();
    }

    @Test
    public void aSlotTakesTheAppPickedOnTheMainScreenAndALongPressClearsIt() {
        // The first end slot launches the main screen with its preference key, end.0, as
        // swipeDestinationKey.
        screen.findViewById(R.id.end_0).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(AppSwapActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("end.0", pick.getStringExtra("swipeDestinationKey"));

        // Launching that exact intent makes the main screen store Maps as package/activity under
        // end.0 and finish instead of opening the app.
        AppSwapActivity main = Device.launch(pick);
        Device.cell(main, "Maps").performClick();
        assertTrue(main.isFinishing());
        assertEquals("com.example.maps/com.example.maps.Main", prefs.getString("end.0", null));

        // Back on this screen, the slot shows Maps.
        controller.pause().resume();
        // The pause and resume reload the slots and start the service.
        assertEquals(SwipeUpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        View slot = screen.findViewById(R.id.end_0);
        // The slot carries the stored component and its package part as view tags.
        assertEquals("com.example.maps/com.example.maps.Main", slot.getTag(R.id.chooser_package_id));
        assertEquals("com.example.maps", slot.getTag(R.id.package_id));

        // A long press clears the in-memory slot and sets the preference to .none rather than
        // removing it.
        assertTrue(slot.performLongClick());
        assertNull(ShortcutStore.endShortcuts[0]);
        assertEquals(".none", prefs.getString("end.0", null));
    }

    @Test
    public void aColourFilterTakesATagPickedFromTheListAndALongPressClearsIt() {
        Realm realm = Realm.getInstance(app);
        // Realm writes need an open transaction, and this instance is closed once done, so it
        // doesn't stay open beside the screen's own.
        realm.beginTransaction();
        realm.where(AppInstalled.class).equalTo("packageId", "com.example.mail").findFirst().setTags("work");
        realm.commitTransaction();
        realm.close();
        // As after the edit dialog: the tags are counted again.
        RealmActionReceiver.requestTags();
        // Idling runs the recount that requestTags posts.
        shadowOf(Looper.getMainLooper()).idle();

        TextView blue = (TextView) screen.findViewById(R.id.blue_filter);
        // The blue filter's click opens a dialog listing the known tags in a FlowLayout.
        blue.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        FlowLayout tags = (FlowLayout) dialog.findViewById(R.id.tag_list);
        View work = tag(tags, "work");
        // Picking a tag stores it under blue.tag, shows it as the filter's text and closes the
        // dialog.
        work.performClick();
        assertEquals("work", prefs.getString("blue.tag", null));
        assertEquals("work", blue.getText().toString());
        assertFalse(dialog.isShowing());

        // A long press removes the key and brings back the prompt text.
        assertTrue(blue.performLongClick());
        assertFalse(prefs.contains("blue.tag"));
        assertEquals(app.getString(R.string.choose_tag), blue.getText().toString());
    }

    /**
     * Finds a tag's label by its text among the layout's children, each holding a TextView with id
     * tag; fails with the missing name.
     */
    private static View tag(FlowLayout tags, String name) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView label = (TextView) tags.getChildAt(i).findViewById(R.id.tag);
            if (name.equals(label.getText().toString())) {
                return label;
            }
        }
        throw new AssertionError(name);
    }
}
