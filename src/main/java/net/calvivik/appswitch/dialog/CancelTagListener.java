/*
 * Negative-button handler for the new-tag dialog: it only cancels the dialog and leaves the edited
 * app's tags untouched.
 */
package net.calvivik.appswitch.dialog;

import android.content.DialogInterface;

final class CancelTagListener implements DialogInterface.OnClickListener {

    final EditAppDialog dialog;

    CancelTagListener(EditAppDialog editAppDialog) {
        dialog = editAppDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
