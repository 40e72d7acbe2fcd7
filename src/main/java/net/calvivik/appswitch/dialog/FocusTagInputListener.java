/*
 * Shows the soft keyboard for the edit dialog's new-tag input when the suggestion dialog appears;
 * onAddClick sets that input before calling show().
 */
package net.calvivik.appswitch.dialog;

import android.content.DialogInterface;

import net.calvivik.appswitch.settings.ThemeUtils;

final class FocusTagInputListener implements DialogInterface.OnShowListener {

    final EditAppDialog dialog;

    FocusTagInputListener(EditAppDialog editAppDialog) {
        dialog = editAppDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ThemeUtils.showKeyboard(dialog.newTagInput);
    }
}
