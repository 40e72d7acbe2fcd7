/*
 * Runs 500 ms after setApp. It swaps the icon list for the loading view only when no icon adapter
 * is set yet and the Activity isn't finishing.
 */
package net.calvivik.appswitch.dialog;

import android.app.Activity;
import android.view.View;

import net.calvivik.lite.appswitch.R;

final class ShowLoadingTask implements Runnable {

    final EditAppDialog dialog;

    ShowLoadingTask(EditAppDialog editAppDialog) {
        dialog = editAppDialog;
    }

    @Override
    public final void run() {
        if (!((Activity) dialog.getContext()).isFinishing() && dialog.iconList.getAdapter() == null) {
            dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
            dialog.iconList.setVisibility(View.GONE);
        }
    }
}
