/*
 * Recreates the activity that hosts the menu handler's grid view. AppMenuItemClickListener posts
 * it one second after an icon pack change succeeds.
 */
package net.calvivik.appswitch.view;

import android.app.Activity;

final class ActivityRecreator implements Runnable {
    final AppMenuItemClickListener menuHandler;

    ActivityRecreator(AppMenuItemClickListener menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public final void run() {
        ((Activity)menuHandler.longClickListener.gridView.getContext()).recreate();
    }
}
