/*
 * Inflates layouts with a plain Application and checks that each id the code looks up is present
 * and has the expected view type. assertFound puts the id's resource entry name into its failure
 * message, so a missing or retyped view reports which one it is. The last test builds an attribute
 * set by hand and checks that FlowLayoutParams reads the custom spacing and break-line attributes
 * into its fields.
 */
package net.calvivik.appswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.calvivik.appswitch.view.FlowLayoutParams;
import net.calvivik.lite.appswitch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The layouts hold the views their code looks up, of the types it casts them to. The others
 * (app_icon, edit_app_dialog, new_tag, card_quick_access and its stubs, activity_quick_access, the
 * main screen's) are inflated by the tests of the screens that show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    /**
     * A plain Application is enough because only resources and inflation are needed, not the app's
     * start-up.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private View inflate(int layout) {
        // With a null parent the root's layout params are not applied; only the view tree and its
        // ids matter here.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * findViewById returns null for an absent id, and isInstance(null) is false, so a missing view
     * fails just like one of the wrong type.
     */
    private static void assertFound(View root, Class<?> type, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            assertTrue(root.getResources().getResourceEntryName(id) + " is a " + type.getSimpleName(),
                    type.isInstance(view));
        }
    }

    @Test
    public void menuItemRowHoldsItsViewsAndTheCheckBoxInTheClickedChild() {
        // The cast to ViewGroup is needed to reach child 0 further down.
        ViewGroup row = (ViewGroup) inflate(R.layout.menu_item);
        assertFound(row, TextView.class, R.id.menu_item_icon, R.id.menu_item, R.id.menu_item_count);
        // Checking against View.class only requires the ids to be present, whatever view type they
        // are.
        assertFound(row, View.class, R.id.separator, R.id.separator_white, R.id.separator_color,
                R.id.separator_line);
        // DrawerItemViewHolder toggles the check box found under the clicked child 0.
        assertFound(row.getChildAt(0), CheckBox.class, R.id.menu_item_check);
    }

    @Test
    public void tagChipIsALinearLayoutOfThreeTexts() {
        View tag = inflate(R.layout.tag);
        // The root itself must be a LinearLayout, on top of the three texts inside it.
        assertTrue(tag instanceof LinearLayout);
        assertFound(tag, TextView.class, R.id.tag, R.id.fake, R.id.remove);
    }

    @Test
    public void drawerEditorIsTheMenuList() {
        // The editor's list must be a RecyclerView, since the code casts it to that type.
        assertFound(inflate(R.layout.activity_drawer), RecyclerView.class, R.id.drawer_menu);
    }

    @Test
    public void swipeShortcutScreenHoldsTheSlotsAndFilters() {
        View screen = inflate(R.layout.activity_swipe_shortcut);
        // Four start slots and four end slots, numbered 0 to 3 on each side.
        assertFound(screen, ImageView.class, R.id.start_0, R.id.start_1, R.id.start_2, R.id.start_3,
                R.id.end_0, R.id.end_1, R.id.end_2, R.id.end_3);
        // Five colour filters and the swipe text, all read as TextView.
        assertFound(screen, TextView.class, R.id.swipe_text_view, R.id.blue_filter, R.id.red_filter,
                R.id.green_filter, R.id.yellow_filter, R.id.gray_filter);
    }

    @Test
    public void flowLayoutParamsReadThePinnedAttributes() {
        // StyleableIds hard-codes these attribute ids; public.xml keeps them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.layout_horizontalSpacing, "7px")
                .addAttribute(R.attr.layout_breakLine, "true")
                .build();
        FlowLayoutParams params = new FlowLayoutParams(context, attrs);
        // The spacing is given in px, so it reads back as 7 whatever the screen density.
        assertEquals(7, params.horizontalSpacing);
        // layout_breakLine set to true ends up in the wrapBefore field.
        assertTrue(params.wrapBefore);
    }
}
