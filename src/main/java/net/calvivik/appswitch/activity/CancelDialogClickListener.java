/*
 * Negative-button handler for the clear-cache dialog built by ClearCacheClickListener. It only
 * dismisses the dialog and does not use the owner it holds.
 */
package net.calvivik.appswitch.activity;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener owner;

    CancelDialogClickListener(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
