package net.calvivik.appswitch.activity;

import android.support.v4.widget.DrawerLayout;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.ThemeUtils;

final class DrawerListener extends DrawerLayout.SimpleDrawerListener {
    final AppSwapActivity activity;

    DrawerListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(android.view.View drawerView) {
        // The drawer is unlocked before the keyboard is hidden.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ThemeUtils.hideKeyboardAndRestore(activity.drawerLayout, false);
        activity.lockScroller();
    }

    @Override
    public final void onDrawerClosed(android.view.View drawerView) {
        // The drawer is locked closed when lockDrawer is set; otherwise it is left unlocked.
        int lockMode = DrawerLayout.LOCK_MODE_UNLOCKED;
        if (AppSwapApplication.lockDrawer) {
            lockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        }
        activity.drawerLayout.setDrawerLockMode(lockMode);
        activity.lockScroller();
    }
}
