/*
 * Reads the tag typed into the dialog's name field and applies it, lowercased, as the activity's
 * filter. Input that splits into more than one tag is refused with a toast.
 */
package net.calvivik.appswitch.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class TagInputDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final AppSwapActivity activity;
    final LinearLayout layout;

    TagInputDialogClickListener(AppSwapActivity activity, LinearLayout layout) {
        super();
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText nameInput = (EditText) layout.findViewById(R.id.name);
        // The text is trimmed before splitting, so "work" gives one tag and "work,home" gives two.
        // "work," still gives one, because split drops trailing empty strings.
        String[] tags = nameInput.getText().toString().trim().split(",");
        if (tags.length == 1) {
            // Only the single-tag case sets filterTag and calls applyTag.
            activity.filterTag = tags[0].toLowerCase();
            activity.applyTag();
        } else {
            ThemeUtils.toast(activity, R.string.onlyonetag);
        }
    }
}
