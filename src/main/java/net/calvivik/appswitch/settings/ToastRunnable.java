/*
 * Holds a string resource id and its format arguments so a short toast can be shown later on
 * whichever thread runs it, such as the main thread.
 */
package net.calvivik.appswitch.settings;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final Context context;
    final int resId;
    final Object[] args;

    ToastRunnable(Context context, int resId, Object[] args) {
        this.context = context;
        this.resId = resId;
        this.args = args;
    }

    @Override
    public final void run() {
        Toast.makeText(context, context.getResources().getString(resId, args), Toast.LENGTH_SHORT).show();
    }
}
