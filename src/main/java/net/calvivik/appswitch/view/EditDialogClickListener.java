/*
 * Saves the edit dialog when OK is pressed. In one Realm transaction it writes the colour, plus
 * the trimmed name, the joined tags and the custom icon wherever these differ from the stored
 * values, logging an event for each. Any exception cancels the whole transaction. Afterwards tags
 * are requested again and the grid adapter is told its data changed, whether or not the save
 * succeeded.
 */
package net.calvivik.appswitch.view;

import android.content.Context;
import android.content.DialogInterface;

import io.realm.Realm;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.dialog.EditAppDialog;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.receiver.RealmActionReceiver;

final class EditDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final EditAppDialog dialog;
    final AppMenuItemClickListener menuHandler;

    EditDialogClickListener(AppMenuItemClickListener menuHandler, EditAppDialog dialog) {
        this.menuHandler = menuHandler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Realm realm = Realm.getInstance(dialog.getContext());

        try {
            realm.beginTransaction();
            dialog.app.setColor(dialog.color);
            // A changed name also marks a sort as pending and refreshes the search string.
            if(!dialog.nameInput.getText().toString().trim().equals(dialog.app.getAlternateName())) {
                AppSwapApplication.sendEvent("edit", "name", dialog.app.packageId, 1L);
                String alternateName = dialog.nameInput.getText().toString().trim();
                RealmActionReceiver.markSortPending();
                dialog.app.installed.setAlternateName(alternateName);
                dialog.app.refreshSearchString();
            }

            // Joins the trimmed tags from categoryCount, leaving out the adapter's last item, each
            // followed by ";". Items a, b, x with categoryCount 0 give "a;b;".
            StringBuilder tags = new StringBuilder();

            for(int i = dialog.tagAdapter.categoryCount; i < dialog.tagAdapter.getItemCount()-1; ++i) {
                tags.append(((String)dialog.tagAdapter.tags.get(i)).trim());
                if(i < dialog.tagAdapter.getItemCount()-1) {
                    tags.append(";");
                }
            }

            if(!tags.toString().equals(dialog.app.getTags())) {
                AppSwapApplication.sendEvent("edit", "tags", dialog.app.packageId, 1L);
                AppSwapApplication.getInstance().updateTags(dialog.app, tags.toString());
                dialog.app.setTags(tags.toString());
            }

            // The icon counts as changed when exactly one side is null, or both are set and
            // differ; two nulls count as unchanged. A change deletes the stored image and clears
            // the image caches.
            if(dialog.customIconName == null && dialog.app.customIcon != null || dialog.customIconName != null && !dialog.customIconName.equals(dialog.app.customIcon)) {
                AppSwapApplication.sendEvent("edit", "icon", dialog.app.packageId, 1L);
                AppItem app = dialog.app;
                Context context = dialog.getContext();
                String customIcon = dialog.customIconName;
                app.installed.setCustomIcon(customIcon);
                app.customIcon = customIcon;
                app.deleteImage(context);
                AppSwapApplication.getInstance().clearImageCaches();
            }

            // The search string is refreshed on every save, not only after a name change.
            dialog.app.refreshSearchString();
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
        } finally {
            realm.close();
        }

        // These run after close, even when the transaction was cancelled.
        RealmActionReceiver.requestTags();
        this.menuHandler.longClickListener.gridView.getAdapter().notifyDataSetChanged();
    }
}
