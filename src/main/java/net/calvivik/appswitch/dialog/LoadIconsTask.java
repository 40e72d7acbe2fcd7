/*
 * Pool-thread step of icon loading: builds an IconPackAdapter for the dialog's app and custom
 * icon, then posts ShowIconsTask to the main thread. Nothing is posted when the app is null or the
 * dialog's Activity is finishing.
 */
package net.calvivik.appswitch.dialog;

import android.app.Activity;

import net.calvivik.appswitch.adapter.IconPackAdapter;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.settings.TaskExecutors;

final class LoadIconsTask implements Runnable {

    final EditAppDialog dialog;
    final String customIcon;

    LoadIconsTask(EditAppDialog editAppDialog, String customIconName) {
        dialog = editAppDialog;
        customIcon = customIconName;
    }

    @Override
    public final void run() {
        AppItem app = dialog.app;
        if (app != null && !((Activity) dialog.getContext()).isFinishing()) {
            final IconPackAdapter iconAdapter = new IconPackAdapter(dialog, app, customIcon);
            TaskExecutors.postToMain(new ShowIconsTask(this, iconAdapter));
        }
    }
}
