package net.calvivik.appswitch.dialog;

import android.app.Activity;
import android.view.View;

import net.calvivik.appswitch.adapter.IconPackAdapter;
import net.calvivik.lite.appswitch.R;

/**
 * Main-thread step. Once the adapter is set, ShowLoadingTask's null check fails, so the spinner
 * never appears after the icons.
 */
final class ShowIconsTask implements Runnable {

    final LoadIconsTask parent;
    final IconPackAdapter adapter;

    ShowIconsTask(LoadIconsTask loadIconsTask, IconPackAdapter iconAdapter) {
        parent = loadIconsTask;
        adapter = iconAdapter;
    }

    @Override
    public final void run() {
        if (!((Activity) parent.dialog.getContext()).isFinishing()) {
            parent.dialog.iconList.setAdapter(adapter);
            parent.dialog.findViewById(R.id.loading).setVisibility(View.GONE);
            parent.dialog.iconList.setVisibility(View.VISIBLE);
        }
    }
}
