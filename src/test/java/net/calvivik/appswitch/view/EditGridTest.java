/*
 * Drives the main screen's grid-editing features under Robolectric, on an application that also
 * has an icon pack installed. Each test launches the main screen, acts through the helpers at the
 * end (side-menu rows, the long-press popup, dialog buttons, typing into the search box) and then
 * checks both the views and the store rows read back through app(), tagCount() and icon(). Most
 * helpers idle the main looper after acting, so posted work has run before anything is asserted.
 * Writes to the store first wait for the application's start-up load, and started activities are
 * consumed one at a time from the application's shadow queue.
 */
package net.calvivik.appswitch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import io.realm.Realm;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.calvivik.appswitch.Device;
import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.activity.SettingsActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.dialog.EditAppDialog;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.AppTag;
import net.calvivik.appswitch.realm.InstanceHolder;
import net.calvivik.appswitch.realm.RealmHelper;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.lite.appswitch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The grid-editing jobs, each run from the main screen on the device's apps: pin mode, tag mode,
 * the long-press menu, the edit dialog and icon packs. The device also has an icon pack installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.WithIconPack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditGridTest {

    /**
     * The icon pack's package, which is also the value stored as Mail's custom icon and as the
     * iconpack preference once the pack applies.
     */
    static final String PACK = Device.ICON_PACK;
    /**
     * Centre colour expected in Mail's cached icon once the pack's icon replaces its own.
     */
    static final int PACK_MAIL = Device.PACK_MAIL;
    /**
     * Centre colour of Mail's own cached icon with no pack applied, as read by icon().
     */
    static final int MAIL_BLUE = 0xFF1E88E5;

    // Pin mode

    @Test
    public void pinModeChoosesAnAppThenASlot() {
        AppSwapActivity activity = launch();
        menuRow(activity, R.string.edit_grid);
        // The edit grid row puts the grid into edit mode 1, the pin mode.
        assertEquals(1, activity.appGrid.getEditMode());

        // In the name-sorted grid of nine apps Notes is at index 7.
        Device.cell(activity, "Notes").performClick();
        // While Notes waits for its place, every other app is a blank slot.
        assertEquals(Arrays.asList("", "", "", "", "", "", "", "Notes", ""), Device.gridNames(activity));
        // Tapping slot 0 pins Notes there: it moves to the front, the other eight keep their name
        // order one place to the right, and its stored pin position becomes 0.
        activity.appGrid.getChildAt(0).performClick();

        Device.await(() -> Device.gridNames(activity).get(0).equals("Notes"));
        assertEquals(Arrays.asList("Notes", "Calendar", "Camera", "Clock", "Icons", "Mail", "Maps", "Music", "Phone"),
                Device.gridNames(activity));
        assertEquals(0, app("com.example.notes").installed.getPinPosition());
        // Only the pinned cell shows its pin marker.
        assertEquals(View.VISIBLE, Device.cell(activity, "Notes").pinView.getVisibility());
        assertEquals(View.GONE, Device.cell(activity, "Calendar").pinView.getVisibility());
    }

    @Test
    public void aPinnedSlotIsReplacedOnlyWhenAskedAndATapUnpins() {
        AppSwapActivity activity = launch();
        menuRow(activity, R.string.edit_grid);
        Device.cell(activity, "Notes").performClick();
        activity.appGrid.getChildAt(0).performClick();
        Device.await(() -> Device.gridNames(activity).get(0).equals("Notes"));

        // With Notes pinned at slot 0, Maps is chosen and then the occupied slot is tapped, which
        // asks before replacing.
        Device.cell(activity, "Maps").performClick();
        Device.cell(activity, "Notes").performClick();
        // The negative button keeps Notes pinned and the grid in pin mode.
        click(ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.appGrid.inPinMode);
        assertTrue(app("com.example.notes").installed.isPinned());

        Device.cell(activity, "Notes").performClick();
        // Confirming swaps them: Notes loses its pin and Maps is stored at position 0.
        click(ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Device.await(() -> Device.gridNames(activity).get(0).equals("Maps"));
        assertFalse(app("com.example.notes").installed.isPinned());
        assertEquals(0, app("com.example.maps").installed.getPinPosition());

        // Tapping the pinned Maps again unpins it and hides its marker.
        Device.cell(activity, "Maps").performClick();
        assertFalse(app("com.example.maps").installed.isPinned());
        assertEquals(View.GONE, Device.cell(activity, "Maps").pinView.getVisibility());
    }

    // Tag mode

    @Test
    public void tagModePutsTheTagOnTappedAppsAndLeavingItSavesAndSendsIt() throws Exception {
        // Port 0 lets the server pick a free port, and baseUrl() gives the address stored as the
        // tags service URL.
        StandInServer server = new StandInServer(0, new File("stubs/server"));
        server.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("url_tags_service", server.baseUrl()).commit();
            AppSwapActivity activity = launch();
            menuRow(activity, R.string.tag_grid);
            AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.name)).setText("Work");
            // Naming the tag in the dialog starts edit mode 2; apps without the tag are drawn at
            // alpha 0.3.
            click(ask, DialogInterface.BUTTON_POSITIVE);
            assertEquals(2, activity.appGrid.getEditMode());
            assertEquals(0.3f, Device.cell(activity, "Mail").iconView.getAlpha(), 0f);

            // Each tap toggles the tag: Mail gets it, and Notes gets it and loses it again.
            Device.cell(activity, "Mail").performClick();
            Device.cell(activity, "Notes").performClick();
            Device.cell(activity, "Notes").performClick();
            // The typed "Work" is stored in lower case, and Notes ends with no tags at all, so
            // getTags() is null rather than empty.
            assertEquals("work", app("com.example.mail").getTags());
            assertNull(app("com.example.notes").getTags());
            assertEquals(1f, Device.cell(activity, "Mail").iconView.getAlpha(), 0f);
            assertEquals(0.3f, Device.cell(activity, "Notes").iconView.getAlpha(), 0f);

            // Back leaves the tag mode; the wait covers both the request reaching the server and
            // the stored count for "work" reaching 1.
            activity.onBackPressed();
            assertEquals(0, activity.appGrid.getEditMode());
            Device.await(() -> !server.tagRequests.isEmpty() && tagCount("work") == 1);
            // The first request names the tag and the one tagged package.
            assertEquals("t=work&p=com.example.mail&l=US_en", server.tagRequests.get(0));

            // The known tag is offered the next time, and picking it starts the mode again.
            menuRow(activity, R.string.tag_grid);
            ViewGroup known = (ViewGroup) ShadowAlertDialog.getLatestDialog().findViewById(R.id.tag_list);
            // Child 0 is "work", the only tag so far; picking it sets the screen's filter tag and
            // re-enters mode 2 with Mail already at full alpha.
            known.getChildAt(0).findViewById(R.id.tag).performClick();
            assertEquals("work", activity.filterTag);
            assertEquals(2, activity.appGrid.getEditMode());
            assertEquals(1f, Device.cell(activity, "Mail").iconView.getAlpha(), 0f);
        } finally {
            // Stopping in finally keeps the server from outliving a failed assertion.
            server.stop();
        }
    }

    // The long-press menu

    @Test
    public void theMenuOpensTheAppsPages() {
        AppSwapActivity activity = launch();
        // Each choose() call is followed by one assertStarted(), which consumes one start, so the
        // checks read the starts in order; info, store and uninstall put the package in the data
        // URI.
        assertStarted(choose(activity, "Mail", R.id.info), "android.settings.APPLICATION_DETAILS_SETTINGS",
                "package:com.example.mail");
        assertStarted(choose(activity, "Mail", R.id.store), Intent.ACTION_VIEW, "market://details?id=com.example.mail");
        assertStarted(choose(activity, "Mail", R.id.uninstall), Intent.ACTION_DELETE, "package:com.example.mail");
        // Share has no data URI; the app's name and its store link travel in the text extra.
        Intent share = assertStarted(choose(activity, "Mail", R.id.share), Intent.ACTION_SEND, null);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Mail https://play.google.com/store/apps/details?id=com.example.mail"));
    }

    @Test
    public void theMenuHidesUnhidesAndClearsTheBadge() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_badge", true).commit();
        // The badge setting is read into the application before launch, so the grid can show the
        // badge.
        AppSwapApplication.getInstance().loadPreferences();
        // Marks Mail as newly added, which the grid shows through its picto view.
        write(() -> app("com.example.mail").setAdded(true));
        AppSwapActivity activity = launch();
        assertEquals(View.VISIBLE, Device.cell(activity, "Mail").pictoView.getVisibility());

        // Clearing the badge resets the stored added flag and hides the picto view.
        assertTrue(choose(activity, "Mail", R.id.clear_badge).isVisible());
        assertFalse(app("com.example.mail").installed.isAdded());
        assertEquals(View.GONE, Device.cell(activity, "Mail").pictoView.getVisibility());

        // The title is read from the item that was just chosen; choosing it marks Mail hidden and
        // the grid drops it.
        assertEquals("Hide", choose(activity, "Mail", R.id.hide).getTitle().toString());
        assertTrue(app("com.example.mail").hidden);
        Device.await(() -> !Device.gridNames(activity).contains("Mail"));
        // The side menu's Show hidden row lists it.
        menuRow(activity, R.string.showHidden);
        // In the hidden list Mail is the only entry, dimmed to 0.3, and the same item now reads
        // "Unhide" and makes it visible again.
        Device.await(() -> Device.gridNames(activity).equals(Arrays.asList("Mail")));
        assertEquals(0.3f, Device.cell(activity, "Mail").iconView.getAlpha(), 0f);
        assertEquals("Unhide", choose(activity, "Mail", R.id.hide).getTitle().toString());
        assertFalse(app("com.example.mail").hidden);
    }

    @Test
    public void theMenuPutsAShortcutOnTheHomeScreenAndStopsTheApp() throws Exception {
        // Mail has the system's default icon, which the launcher can name (the device's own icon
        // ids are in no resource table).
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo mail = pm.getActivityInfo(new ComponentName("com.example.mail", "com.example.mail.Main"), 0);
        mail.icon = android.R.drawable.sym_def_app_icon;
        // The changed activity info replaces the package manager's entry for Mail's main activity.
        shadowOf(pm).addOrUpdateActivity(mail);
        AppSwapActivity activity = launch();

        choose(activity, "Mail", R.id.shortcut);
        // The shortcut goes out as a broadcast, and it is the first one the application records.
        Device.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Mail", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent());
        // The icon is passed by resource name, which resolves here because of the system icon set
        // above.
        assertEquals("android:drawable/sym_def_app_icon",
                ((Intent.ShortcutIconResource) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);

        assertTrue(choose(activity, "Mail", R.id.kill).isVisible());
        // Stopping the app is reported through a toast naming the package.
        assertEquals("Stopped the background processes of com.example.mail", ShadowToast.getTextOfLatestToast());
    }

    /** The device's contacts provider: contact 7 has one email address. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query answers with the single email-address column. Only the email URI with
            // first selection argument "7" adds a row, so a query for contact 8 gets an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Email.DATA1});
            if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI) && "7".equals(args[0])) {
                cursor.addRow(new Object[] {"ada@example.com"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aContactsMenuWritesOpensAndTexts() {
        // Contact sync is off in this build; the contact row is what it would store.
        write(() -> {
            // Contacts are stored as AppInstalled rows flagged as contacts, with the contact id in
            // packageId; Ada has a phone number and Adam has none.
            Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication());
            AppInstalled ada = realm.createObject(AppInstalled.class);
            ada.setContact(true);
            ada.setPackageId("7");
            ada.setName("Ada");
            ada.setPhoneNumber("5550100");
            ada.setActivityName("5550100,");
            ada.setImagePath("empty");
            ada.setPinPosition(-1);
            // Rebuilds the row's search string so the contact can be found by typing its name.
            new AppItem(ada).refreshSearchString();
            AppInstalled adam = realm.createObject(AppInstalled.class);
            adam.setContact(true);
            adam.setPackageId("8");
            adam.setName("Adam");
            adam.setImagePath("empty");
            adam.setPinPosition(-1);
            new AppItem(adam).refreshSearchString();
        });
        // Registers Contacts under the contacts authority, so the email lookup is answered by
        // query() above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // An activity that takes SENDTO intents for smsto, so the SMS item has a handler on the
        // device.
        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addDataScheme("smsto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName("com.example.phone", "com.example.phone.Main"), sms);
        AppSwapActivity activity = launch();
        // Contacts show in the search results.
        type(activity, "Ada");
        Device.await(() -> Device.gridNames(activity).contains("Ada"));
        // Adam has no address: no mail, and the screen stays.
        choose(activity, "Adam", R.id.email);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Ada's address comes from the provider's one row for contact 7, and her SMS uses the
        // stored phone number.
        assertStarted(choose(activity, "Ada", R.id.email), Intent.ACTION_SENDTO, "mailto:ada@example.com");
        assertStarted(choose(activity, "Ada", R.id.sms), Intent.ACTION_SENDTO, "smsto:5550100");
        MenuItem open = choose(activity, "Ada", R.id.info);
        // For contacts the info item is relabelled "Open" and views the contact's URI built from
        // its id.
        assertEquals("Open", open.getTitle().toString());
        assertStarted(open, Intent.ACTION_VIEW, "content://com.android.contacts/contacts/7");
        // Contacts get no edit item in their menu.
        assertFalse(popup().getMenu().findItem(R.id.edit_app).isVisible());
    }

    // The edit dialog

    @Test
    public void theEditDialogSavesNameColourIconAndTags() {
        AppSwapActivity activity = launch();
        choose(activity, "Mail", R.id.edit_app);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The edit dialog's own view is the parent of the name field.
        EditAppDialog edit = (EditAppDialog) dialog.findViewById(R.id.name).getParent();

        ((EditText) edit.findViewById(R.id.name)).setText("Post");
        // The red filter sets the app's colour to Color.RED.
        edit.findViewById(R.id.red_filter).performClick();
        // The icon choices: the app's own, then the pack's.
        Device.await(() -> edit.iconList.getAdapter() != null);
        edit.iconList.scrollToPosition(1);
        // The list is measured and laid out at 600x300 by hand, so position 1 has a view holder to
        // read.
        edit.iconList.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        edit.iconList.layout(0, 0, 600, 300);
        // Position 1 is the pack's entry, labelled with the pack app's name "Icons"; choosing it
        // makes the pack Mail's custom icon.
        AppIconView choice = (AppIconView) edit.iconList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Icons", choice.nameView.getText().toString());
        choice.performClick();
        // A new tag typed in: "+" opens the input.
        ViewGroup tags = (ViewGroup) edit.findViewById(R.id.tag_list);
        // The last chip is the "+" chip.
        tags.getChildAt(tags.getChildCount() - 1).findViewById(R.id.remove).performClick();
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.name)).setText(", Work,, games,");
        click(input, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("work", "games", ""), tagTexts(tags));
        // Saving stores each tag followed by ";", giving "work;games;", and the grid later shows
        // the new name and the pack's icon.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        AppItem mail = app("com.example.mail");
        assertEquals("Post", mail.getAlternateName());
        assertEquals(Color.RED, mail.color);
        assertEquals(PACK, mail.customIcon);
        assertEquals("work;games;", mail.getTags());
        Device.await(() -> Device.gridNames(activity).contains("Post") && icon("com.example.mail") == PACK_MAIL);
    }

    @Test
    public void theEditDialogRemovesATagAndAddsOneFromTheSuggestions() {
        write(() -> {
            app("com.example.mail").setTags("games");
            app("com.example.notes").setTags("work");
        });
        // The tag counts are refreshed, and the wait for "games" to count 1 makes sure both tags
        // are known before the dialog opens.
        RealmActionReceiver.requestTags();
        Device.await(() -> tagCount("games") == 1);
        AppSwapActivity activity = launch();
        choose(activity, "Notes", R.id.edit_app);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup tags = (ViewGroup) dialog.findViewById(R.id.tag_list);
        assertEquals(Arrays.asList("work", ""), tagTexts(tags));

        // Its remove button takes "work" off; then "+" opens the input, with the known tags below.
        tags.getChildAt(0).findViewById(R.id.remove).performClick();
        // The first click removed "work", so child 0 is now the "+" chip and the same index opens
        // the input.
        tags.getChildAt(0).findViewById(R.id.remove).performClick();
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup suggestions = (ViewGroup) input.findViewById(R.id.tag_list);
        // The suggestions list the known tags in name order.
        assertEquals(Arrays.asList("games", "work"), tagTexts(suggestions));
        suggestions.getChildAt(0).findViewById(R.id.tag).performClick();
        // Picking a suggestion appends it with ", " to the input and drops it from the
        // suggestions, leaving "work".
        assertEquals("games, ", ((EditText) input.findViewById(R.id.name)).getText().toString());
        assertEquals(Arrays.asList("work"), tagTexts(suggestions));
        click(input, DialogInterface.BUTTON_POSITIVE);
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // Only "games" remains: "work" was removed and not added back.
        assertEquals("games;", app("com.example.notes").getTags());
    }

    @Test
    public void anIconDrawnInLayersShowsInTheGridAndTheEditDialog() throws Exception {
        // Notes' icon on the device is a layer drawable: one red layer.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        int id = pm.getActivityInfo(new ComponentName("com.example.notes", "com.example.notes.Main"), 0).icon;
        // Notes' icon resource now resolves to the one-layer red drawable.
        shadowOf(pm).addDrawableResolution("com.example.notes", id, new LayerDrawable(new Drawable[]{new ColorDrawable(Color.RED)}));
        AppSwapActivity activity = launch();
        // The grid's cached icon is read only once its image path has been stored.
        Device.await(() -> app("com.example.notes").getImagePath() != null);
        assertEquals(Color.RED, icon("com.example.notes"));

        // As on a device, the dialog loads a drawable of its own, whose bounds the grid did not set.
        shadowOf(pm).addDrawableResolution("com.example.notes", id, new LayerDrawable(new Drawable[]{new ColorDrawable(Color.RED)}));
        choose(activity, "Notes", R.id.edit_app);
        EditAppDialog edit = (EditAppDialog) ShadowAlertDialog.getLatestDialog().findViewById(R.id.name).getParent();
        Device.await(() -> edit.iconList.getAdapter() != null);
        edit.iconList.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        edit.iconList.layout(0, 0, 600, 300);
        // After the manual layout, position 0 holds the app's own icon.
        AppIconView own = (AppIconView) edit.iconList.findViewHolderForAdapterPosition(0).itemView;
        Bitmap shown = ((BitmapDrawable) own.iconView.getDrawable()).getBitmap();
        // The centre pixel of the dialog's bitmap must be red, as in the grid's cached icon.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    // Icon packs

    @Test
    public void anIconPackReIconsTheAppsItMapsAndUndoingItRestoresThem() {
        // The screen is recreated after each change, so the test holds its controller.
        ActivityController<AppSwapActivity> screen = Robolectric.buildActivity(AppSwapActivity.class,
                Device.launcherIntent(RuntimeEnvironment.getApplication())).setup();
        AppSwapActivity first = screen.get();
        // The first instance is kept so the test can tell when a recreated screen has replaced it.
        Device.await(() -> first.appGrid != null && first.appGrid.getAdapter() != null
                && first.appGrid.getAdapter().getItemCount() > 0);
        assertEquals(MAIL_BLUE, icon("com.example.mail"));

        // The apply item is chosen from the menu of the pack app itself.
        assertTrue(choose(first, "Icons", R.id.apply_icons).isVisible());
        AppSwapApplication app = AppSwapApplication.getInstance();
        // The wait needs the reload finished, Mail's cached icon taken from the pack, a new screen
        // instance and its grid filled, because the menu is used on that new screen next.
        Device.await(() -> app.loaded && icon("com.example.mail") == PACK_MAIL && screen.get() != first
                && screen.get().appGrid != null && screen.get().appGrid.getAdapter() != null
                && screen.get().appGrid.getAdapter().getItemCount() > 0);
        // Maps is given the pack's icon too, and the pack's package is stored as the iconpack
        // preference.
        assertEquals(0xFF43A047, icon("com.example.maps"));
        assertEquals(PACK, PreferenceManager.getDefaultSharedPreferences(app).getString("iconpack", null));

        MenuItem undo = choose(screen.get(), "Icons", R.id.apply_icons);
        // On the new screen the same item reads "Undo icon pack"; choosing it restores Mail's own
        // icon and clears the application's icon pack.
        assertEquals("Undo icon pack", undo.getTitle().toString());
        Device.await(() -> app.loaded && icon("com.example.mail") == MAIL_BLUE);
        assertNull(app.iconPack);
    }

    @Test
    public void resettingTheIconsRebuildsThemFromTheApps() throws Exception {
        AppSwapActivity activity = launch();
        // Mail's own icon changes on the device.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // A 48x48 all-red bitmap becomes Mail's icon on the device.
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        shadowOf(pm).addDrawableResolution("com.example.mail",
                pm.getActivityInfo(new ComponentName("com.example.mail", "com.example.mail.Main"), 0).icon,
                new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), red));
        // The cached grid icon still shows Mail's old icon until the icons are reset.
        assertEquals(MAIL_BLUE, icon("com.example.mail"));

        menuRow(activity, R.string.settings);
        // The settings row starts SettingsActivity, and the test builds it from that queued
        // intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        android.preference.Preference reset = settings.findPreference("reset_icons");
        // The reset preference's listener asks for confirmation; after the positive button the
        // reload rebuilds Mail's cached icon from the red drawable.
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        click(ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Device.await(() -> AppSwapApplication.getInstance().loaded && icon("com.example.mail") == Color.RED);
    }

    // Helpers

    static AppSwapActivity launch() {
        return Device.launch(Device.launcherIntent(RuntimeEnvironment.getApplication()));
    }

    /** Taps the side menu's row with this title. */
    static void menuRow(AppSwapActivity activity, int title) {
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.drawer_menu);
        // Layout runs before the scan so the menu's rows exist as children; only laid-out rows are
        // searched, and a title with no row fails with an AssertionError naming it.
        Device.layout(activity);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = (TextView) menu.getChildAt(i).findViewById(R.id.menu_item);
            if (text != null && activity.getString(title).equals(text.getText().toString())) {
                ((ViewGroup) menu.getChildAt(i)).getChildAt(0).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(activity.getString(title));
    }

    /** Types the text into the search box, a key at a time. */
    static void type(AppSwapActivity activity, String text) {
        // One character is appended at a time, so each key makes its own text change, as typing
        // would.
        for (char key : text.toCharArray()) {
            ((EditText) activity.findViewById(R.id.search)).append(String.valueOf(key));
        }
    }
    /** Long-presses the app's cell and chooses the item from its menu. */
    static MenuItem choose(AppSwapActivity activity, String name, int id) {
        // The long click shows the popup; the item is then found by id even when hidden, so
        // callers can check isVisible() on it.
        Device.cell(activity, name).performLongClick();
        MenuItem item = popup().getMenu().findItem(id);
        // The item's listener is called directly through the shadow, and idling the main looper
        // then runs the work it posted.
        shadowOf(popup()).getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    static PopupMenu popup() {
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void click(android.app.Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent assertStarted(MenuItem item, String action, String data) {
        assertTrue(item.isVisible());
        // Consumes the next started activity; a null data argument asserts the intent has no data
        // string.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
        return intent;
    }

    /** The app's row as the store holds it now. */
    static AppItem app(String packageId) {
        // A store instance is opened just for this read and closed in finally; the AppItem is
        // built while it is still open.
        Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication());
        try {
            // The first row found for the package is used.
            return new AppItem(RealmHelper.findInstalledByPackage(realm, packageId).get(0));
        } finally {
            realm.close();
        }
    }

    static void write(Runnable change) {
        // The app's own start-up load must not overwrite the change.
        Device.await(() -> AppSwapApplication.getInstance().loaded);
        // The change runs inside one transaction, committed before the instance is closed.
        Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication());
        realm.beginTransaction();
        change.run();
        realm.commitTransaction();
        realm.close();
    }

    static int tagCount(String tag) {
        Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication());
        try {
            // Walks the tags with their tagged counts and returns the count of an exact match; an
            // unknown tag gives 0.
            for (AppTag appTag : InstanceHolder.instance.queryTagsByTagged(realm)) {
                if (appTag.getTag().equals(tag)) {
                    return appTag.getTagged();
                }
            }
            return 0;
        } finally {
            realm.close();
        }
    }

    /** The tag chips' labels; the "+" chip has none. */
    static List<String> tagTexts(ViewGroup flow) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView label = (TextView) flow.getChildAt(i).findViewById(R.id.tag);
            // A chip whose label is not visible, the "+" chip, is listed as an empty string, so a
            // list such as [work, games, ""] keeps its place.
            texts.add(label.getVisibility() == View.VISIBLE ? label.getText().toString() : "");
        }
        return texts;
    }

    /** The colour at the centre of the app's icon, as cached for the grid. */
    static int icon(String packageId) {
        // The cached icon is decoded from the cache directory by its stored path and the centre
        // pixel's colour is returned. 0 means no path yet or a file that could not be decoded, so
        // a wait for a colour keeps waiting in the meantime.
        String path = app(packageId).getImagePath();
        if (path == null) {
            return 0;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), path).getPath());
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
