/*
 * Runnable that asks the mini-mode app grid's adapter, when one is set, to rebind all of its
 * items.
 */
package net.calvivik.appswitch.view.assist;

import android.annotation.TargetApi;
import android.os.Build;

final class AdapterRefreshTask implements Runnable {
    final MiniModeView miniMode;

    AdapterRefreshTask(MiniModeView miniModeView) {
        miniMode = miniModeView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void run() {
        // Skips the refresh when no adapter is attached yet.
        if (miniMode.appGrid.getAdapter() != null) {
            miniMode.appGrid.getAdapter().notifyDataSetChanged();
        }
    }
}
