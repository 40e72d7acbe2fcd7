/*
 * Keeps the mini-mode drawer's lock mode in step with whether it is open or closed, and calls
 * lockScroller after each change.
 */
package net.calvivik.appswitch.view.assist;

import android.support.v4.widget.DrawerLayout;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.ThemeUtils;

final class DrawerLockListener extends DrawerLayout.SimpleDrawerListener {
    final MiniModeView miniMode;

    DrawerLockListener(MiniModeView miniModeView) {
        miniMode = miniModeView;
    }

    @Override
    public final void onDrawerOpened(android.view.View drawerView) {
        // An open drawer is always unlocked so it can be swiped shut, and the keyboard is hidden
        // as it opens.
        miniMode.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ThemeUtils.hideKeyboardAndRestore(miniMode.drawerLayout, false);
        miniMode.lockScroller();
    }

    @Override
    public final void onDrawerClosed(android.view.View drawerView) {
        // Once closed, the drawer stays locked shut only while the app-wide lockDrawer flag is
        // set.
        miniMode.drawerLayout.setDrawerLockMode(AppSwapApplication.lockDrawer ?
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        miniMode.lockScroller();
    }
}
