/*
 * Handles OK on the new-tag dialog. It splits the typed text on commas, then trims and lowercases
 * each piece. New pieces are inserted into the edited app's tag adapter, and the dialog's tag row
 * is rebuilt.
 */
package net.calvivik.appswitch.dialog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.calvivik.appswitch.adapter.TagAdapter;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class AddTagsListener implements DialogInterface.OnClickListener {

    final EditAppDialog dialog;
    final LinearLayout layout;

    AddTagsListener(EditAppDialog editAppDialog, LinearLayout linearLayout) {
        dialog = editAppDialog;
        layout = linearLayout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText input = (EditText) layout.findViewById(R.id.name);
        String text = input.getText().toString().trim();
        String[] allTags = text.split(",");

        for (String tag : allTags) {
            // if user tries to add too many tags
            if (dialog.tagAdapter.getItemCount() >= 11) {
                ThemeUtils.toast(dialog.getContext(), R.string.maxtag);
                break;
            }
            TagAdapter adapter = dialog.tagAdapter;
            String normalized = tag.trim().toLowerCase();
            // insert before the last entry, skipping empty pieces and tags already present
            if (normalized.length() > 0 && !adapter.uniqueTags.contains(normalized)) {
                adapter.tags.add(adapter.tags.size() - 1, normalized);
                adapter.uniqueTags.add(normalized);
            }
        }
        dialog.refreshTags();
    }
}
