/*
 * Backs the menu list: four fixed entries, a separator, then the adapter's item list. The entry at
 * position 3 depends on advancedMode, which is fixed at construction from changeIconPack. The
 * newest adapter built for an activity and the newest built for any other context sit in static
 * weak references, so refreshAll can reload both. Loading runs on a pool thread when started from
 * the main thread, and inline otherwise. Items can be parceled and sort by pin position, then by
 * value.
 */
package net.calvivik.appswitch.adapter;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.settings.RealmTransaction;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public final class MenuAdapter extends RecyclerView.Adapter {
    /**
     * Holds the newest adapter built with an AppSwapActivity context. A later one replaces it.
     */
    public static WeakReference activityMenuAdapter;
    /**
     * Holds the newest adapter built with any other context.
     */
    public static WeakReference serviceMenuAdapter;
    private boolean advancedMode;
    public ArrayList items = new ArrayList();
    /**
     * Read by saveItems: the item order is sent for sorting only when this is true. saveItems does
     * not reset it.
     */
    public boolean changed = false;
    /**
     * Cleared whenever saveItems runs.
     */
    public boolean saveScheduled = false;

    // Positions 0-3 are fixed entries, 4 is a separator, the rest are the menu items.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuItemViewHolder itemHolder = (MenuItemViewHolder) holder;
        Item item;
        if (this.advancedMode) {
            if (position == 0) {
                itemHolder.bindResourceItem(ThemeUtils.getIconFont4(itemHolder.iconText.getContext()), "!", R.string.settings, 0);
            } else if (position == 1) {
                itemHolder.bindResourceItem(ThemeUtils.getIconFont3(itemHolder.iconText.getContext()), "Q", R.string.edit_grid, 1);
            } else if (position == 2) {
                itemHolder.bindResourceItem(ThemeUtils.getIconFont3(itemHolder.iconText.getContext()), "H", R.string.tag_grid, 2);
            } else if (position == 3) {
                itemHolder.bindResourceItem(ThemeUtils.getIconFont1(itemHolder.iconText.getContext()), "b", R.string.showHidden, 3);
            } else if (position == 4) {
                itemHolder.bindSeparator();
            } else if (position - 5 < this.items.size()) {
                // The item index is the position minus five, so position 7 binds items[2].
                item = (Item) this.items.get(position - 5);
                itemHolder.bindItem(ThemeUtils.getIconFont3(itemHolder.iconText.getContext()), item.type, item.value, item.count);
            }
        } else if (position == 0) {
            itemHolder.bindResourceItem(ThemeUtils.getIconFont4(itemHolder.iconText.getContext()), "!", R.string.settings, 0);
        } else if (position == 1) {
            itemHolder.bindResourceItem(ThemeUtils.getIconFont3(itemHolder.iconText.getContext()), "Q", R.string.edit_grid, 1);
        } else if (position == 2) {
            itemHolder.bindResourceItem(ThemeUtils.getIconFont3(itemHolder.iconText.getContext()), "H", R.string.tag_grid, 2);
        } else if (position == 3) {
            // Outside advanced mode, position 3 shows the premium entry with id 4 instead of the
            // hidden-apps entry with id 3.
            itemHolder.bindResourceItem(ThemeUtils.getIconFont5(itemHolder.iconText.getContext()), "r", R.string.get_premium, 4);
        } else if (position == 4) {
            itemHolder.bindSeparator();
        } else if (position - 5 < this.items.size()) {
            item = (Item) this.items.get(position - 5);
            itemHolder.bindItem(ThemeUtils.getIconFont3(itemHolder.iconText.getContext()), item.type, item.value, item.count);
        }
        // The holder records the position it was last bound to.
        itemHolder.position = position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false));
    }

    public MenuAdapter(Context context) {
        if (context instanceof AppSwapActivity) {
            activityMenuAdapter = new WeakReference(this);
        } else {
            serviceMenuAdapter = new WeakReference(this);
        }
        // The return value of changeIconPack, called with two nulls, decides advanced mode for
        // this adapter's lifetime.
        this.advancedMode = AppSwapApplication.getInstance().changeIconPack((String) null, (Runnable) null);
        reload();
    }

    @Override
    public final int getItemCount() {
        // Items plus four fixed entries plus one separator, so an empty item list still gives five
        // rows.
        return this.items.size() + 4 + 1;
    }

    public final void saveItems() {
        this.saveScheduled = false;
        if (this.changed) {
            // A copy is sent, so later edits to items do not change the list handed off.
            RealmActionReceiver.requestSortMenu(new ArrayList(this.items));
        }
    }

    public static void refreshAll() {
        // Cleared or never-set references are skipped, so calling this with no menus alive does
        // nothing.
        if (activityMenuAdapter != null) {
            MenuAdapter menuAdapter = (MenuAdapter) activityMenuAdapter.get();
            if (menuAdapter != null) {
                menuAdapter.reload();
            }
        }
        if (serviceMenuAdapter != null) {
            MenuAdapter serviceAdapter = (MenuAdapter) serviceMenuAdapter.get();
            if (serviceAdapter != null) {
                serviceAdapter.reload();
            }
        }
    }

    private void reload() {
        RealmTransaction loadTask = new CategoryLoadTask(this);
        // On the main thread the load task is wrapped and sent to a pool. From any other thread it
        // runs inline and blocks the caller until done.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutors.runOnPool(new RealmTaskWrapper(this, loadTask));
        } else {
            loadTask.run();
        }
    }

    public static String getCategoryTitle(String category) {
        // The label is built from the trimmed, lowercased category, with "&" replaced by "and" and
        // spaces by underscores. For example, " Food & Drink " becomes "category_food_and_drink".
        String label = "category_" + category.trim().toLowerCase().replace("&", "and").replace(" ", "_");
        int id = AppSwapApplication.getInstance().getResources().getIdentifier(label, "string", AppSwapApplication.getInstance().getPackageName());
        // getIdentifier returns 0 when no such string resource exists, and then the raw category
        // is returned unchanged.
        if (id > 0) {
            return AppSwapApplication.getInstance().getString(id);
        }
        return category;
    }

    /**
     * Only value, type, count, category, subCategory and tag are parceled. Items read back from a
     * parcel have hidden false and pinPosition 0.
     */
    public static class Item implements Parcelable, Comparable {
        public static final Creator CREATOR = new MenuItemCreator();
        public String category;
        public int count;
        public boolean hidden;
        public int pinPosition;
        public String subCategory;
        public String tag;
        public String type;
        public String value;

        @Override
        public int compareTo(Object o) {
            Item other = (Item) o;
            // Lower pin positions sort first. For example, pins 1 and 3 give -2. Equal pins fall
            // back to comparing value strings.
            int result = this.pinPosition - other.pinPosition;
            return result == 0 ? this.value.compareTo(other.value) : result;
        }

        public Item() {
        }

        public Item(Parcel in) {
            // Fields are read in the same order writeToParcel writes them. Changing one order
            // without the other shifts every field.
            this.value = in.readString();
            this.type = in.readString();
            this.count = in.readInt();
            this.category = in.readString();
            this.subCategory = in.readString();
            this.tag = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.value);
            dest.writeString(this.type);
            dest.writeInt(this.count);
            dest.writeString(this.category);
            dest.writeString(this.subCategory);
            dest.writeString(this.tag);
        }
    }
}
