package net.calvivik.appswitch.activity;

import android.content.DialogInterface;

final class SwipeCancelClickListener implements DialogInterface.OnClickListener {
    final SwipeShortcutActivity activity;

    SwipeCancelClickListener(SwipeShortcutActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Cancels the dialog, then calls access$3700 and access$3800 on the activity, in that
        // order.
        dialoginterface.cancel();
        SwipeShortcutActivity.access$3700(activity);
        SwipeShortcutActivity.access$3800(activity);
    }
}
