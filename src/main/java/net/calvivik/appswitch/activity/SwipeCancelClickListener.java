package net.calvivik.appswitch.activity;

import android.content.DialogInterface;

final class SwipeCancelClickListener implements DialogInterface.OnClickListener {
    final SwipeShortcutActivity activity;

    SwipeCancelClickListener(SwipeShortcutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancels the dialog, then drops it and the filter it was opened for, as a pick does.
        dialog.cancel();
        activity.tagDialog = null;
        activity.selectedFilterView = null;
    }
}
