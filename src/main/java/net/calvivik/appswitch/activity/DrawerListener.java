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
        // Mode 0 unlocks the drawer before the keyboard is hidden.
        activity.drawerLayout.setDrawerLockMode(0);
        ThemeUtils.hideKeyboardAndRestore(activity.drawerLayout, false);
        activity.lockScroller();
    }

    @Override
    public final void onDrawerClosed(android.view.View drawerView) {
        // Mode 1 locks the drawer closed when lockDrawer is set; otherwise mode 0 leaves it
        // unlocked.
        int i = 0;
        DrawerLayout drawerlayout = activity.drawerLayout;
        if (AppSwapApplication.lockDrawer) {
            i = 1;
        }
        drawerlayout.setDrawerLockMode(i);
        activity.lockScroller();
    }
}
