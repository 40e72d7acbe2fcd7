/*
 * Dialog button handler that only cancels the dialog; it neither reads nor changes any field of
 * the activity.
 */
package net.calvivik.appswitch.activity;

import android.content.DialogInterface;

final class TagDialogCancelClickListener implements android.content.DialogInterface.OnClickListener {
    final AppSwapActivity activity;

    TagDialogCancelClickListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
