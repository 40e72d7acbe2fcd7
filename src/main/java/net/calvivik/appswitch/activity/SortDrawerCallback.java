/*
 * Drag-sort callback for the drawer's menu list. It locks the drawer open while an item is
 * dragged. On each move it swaps items in the MenuAdapter when changeIconPack(null, null) returns
 * true; otherwise it shows a toast once per drag. onDragEnd unlocks the drawer, clears the toast
 * flag and logs which path applied.
 */
package net.calvivik.appswitch.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import com.dragsort.recycler.helper.DragSortCallback;

import java.util.Collections;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class SortDrawerCallback extends DragSortCallback {
    final AppSwapActivity activity;

    SortDrawerCallback(AppSwapActivity appSwapActivity, RecyclerView recyclerView, Activity hostActivity) {
        super(recyclerView, hostActivity);
        activity = appSwapActivity;
    }

    @Override
    protected final void onDragEnd() {
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ((MenuAdapter)recyclerView.getAdapter()).saveScheduled = false;
        // The same check as in onItemMoved chooses which event name is logged.
        if (AppSwapApplication.getInstance().changeIconPack(null, null))
            AppSwapApplication.sendEvent("drawer", "sort_drawer", null, 1L);
        else
            AppSwapApplication.sendEvent("drawer", "sort_drawer_not_pro", null, 1L);
    }

    @Override
    protected final void onItemMoved(RecyclerView recyclerView, int from, int to) {
        // The cast requires the list's adapter to be a MenuAdapter.
        MenuAdapter menuAdapter = (MenuAdapter)recyclerView.getAdapter();
        if (AppSwapApplication.getInstance().changeIconPack(null, null)) {
            // Adapter positions are five rows ahead of the item list
            Collections.swap(menuAdapter.items, from - 5, to - 5);
            // Both affected rows are redrawn, and changed is set to mark that the order was
            // altered.
            menuAdapter.notifyItemChanged(to);
            menuAdapter.notifyItemChanged(from);
            menuAdapter.changed = true;
        } else if (!menuAdapter.saveScheduled) {
            // Without this flag the toast would repeat on every move; saveScheduled limits it to
            // once until onDragEnd clears it.
            menuAdapter.saveScheduled = true;
            ThemeUtils.toast(AppSwapApplication.getInstance(), R.string.sort_premium);
        }
    }

    /**
     * Mode 2 locks the drawer open; onDragEnd later returns it to mode 0.
     */
    @Override
    protected final void onDragStart(RecyclerView recyclerView) {
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
    }
}
