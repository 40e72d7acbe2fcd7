package net.calvivik.appswitch.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.logging.Level;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class SortDrawerCallback extends com.a.a.a.a_2 {
    final AppSwapActivity activity;

    SortDrawerCallback(AppSwapActivity activity0, RecyclerView recyclerview, Activity hostActivity) {
        super(recyclerview, hostActivity, (byte)0);
        activity = activity0;
    }

    /**
     * Returns the drawer to unlocked mode 0 and clears saveScheduled so the premium toast can
     * appear again; the event records which case applied.
     */
    @Override
    protected final void x(RecyclerView recyclerview) {
        activity.drawerLayout.setDrawerLockMode(0);
        ((MenuAdapter)recyclerview.getAdapter()).saveScheduled = false;
        if (AppSwapApplication.getInstance().changeIconPack(null, null))
            AppSwapApplication.sendEvent("drawer", "sort_drawer", null, 1L);
        else
            AppSwapApplication.sendEvent("drawer", "sort_drawer_not_pro", null, 1L);
    }

    @Override
    protected final void c(RecyclerView recyclerview, int i, int j) {
        MenuAdapter menuadapter = (MenuAdapter)recyclerview.getAdapter();
        if (AppSwapApplication.getInstance().changeIconPack(null, null)) {
            // Adapter positions are five rows ahead of the item list
            Collections.swap(menuadapter.items, i - 5, j - 5);
            // Both positions are refreshed after the swap; moving from 7 to 6 swaps items 2 and 1.
            menuadapter.notifyItemChanged(j);
            menuadapter.notifyItemChanged(i);
            menuadapter.changed = true;
        } else if (!menuadapter.saveScheduled) {
            // Without this flag the toast would repeat on every move; saveScheduled limits it to
            // once until x clears it.
            menuadapter.saveScheduled = true;
            Level level = Level.INFO;
            ThemeUtils.toast(AppSwapApplication.getInstance(), R.string.sort_premium, new Object [0]);
        }
    }

    /**
     * Mode 2 locks the drawer open; x later returns it to mode 0.
     */
    @Override
    protected final void dR() {
        activity.drawerLayout.setDrawerLockMode(2);
    }
}
