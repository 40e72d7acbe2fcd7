package net.calvivik.appswitch.dialog;

import android.app.Activity;
import android.view.View;

import net.calvivik.appswitch.adapter.AppIconAdapter2;
import net.calvivik.lite.appswitch.R;

/**
 * Main-thread step. Once the adapter is set, HideLoadingTask's null check fails, so the spinner
 * never appears after the icons.
 */
final class ShowIconsTask implements Runnable {

    final LoadIconsTask parent;
    final AppIconAdapter2 adapter;

    ShowIconsTask(LoadIconsTask loadIconsTask, AppIconAdapter2 iconAdapter2) {
        parent = loadIconsTask;
        adapter = iconAdapter2;
    }

    @Override
    public final void run() {
        if (!Activity.class.cast(parent.dialog.getContext()).isFinishing()) {
            parent.dialog.iconList.setAdapter(adapter);
            parent.dialog.findViewById(R.id.loading).setVisibility(View.GONE);
            parent.dialog.iconList.setVisibility(View.VISIBLE);
        }
    }
}
