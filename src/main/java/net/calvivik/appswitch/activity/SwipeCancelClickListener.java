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
        // Cancels the dialog, then drops it and the filter it was opened for, as a pick does.
        dialoginterface.cancel();
        activity.tagDialog = null;
        activity.selectedFilterView = null;
    }
}
