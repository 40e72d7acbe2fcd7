/*
 * Positive button of the pin-replace dialog. It toggles the pin of the tapped, already pinned
 * item, then toggles the earlier chosen app at the same adapter position. Finally it ends pin
 * mode, rebinds the grid and restores the choose-an-app hint.
 */
package net.calvivik.appswitch.view;

import android.content.Context;
import android.content.DialogInterface;

import io.realm.Realm;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.lite.appswitch.R;

final class PinReplaceListener implements DialogInterface.OnClickListener {

	final AppGridClickListener clickListener;
	final AppItem pinnedEntry;
	final AppIconView iconView;

	PinReplaceListener(AppGridClickListener gridClick,
					   AppItem pinned, AppIconView view) {
		clickListener = gridClick;
		pinnedEntry = pinned;
		iconView = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Realm realm = ((AppSwapActivity) clickListener.gridView.getContext()).realm;
		Context context = clickListener.gridView.getContext();
		// The tapped item is toggled first and the chosen app second, both using the tapped icon's
		// position.
		pinnedEntry.togglePin(realm, context, clickListener.gridView.getGridLayoutManager().getPosition(iconView));
		if (clickListener.gridView.appToPin != null) {
			AppSwapApplication.sendEvent("edit",
					"pin_replace",
					clickListener.gridView.appToPin.packageId,
					1L);
			AppItem replacement = clickListener.gridView.appToPin;
			Realm replacementRealm = ((AppSwapActivity) clickListener.gridView
					.getContext()).realm;
			Context replacementContext = clickListener.gridView.getContext();
			replacement.togglePin(replacementRealm, replacementContext, clickListener.gridView.getGridLayoutManager().getPosition(iconView));
		}
		// Pin state is reset even when no app was chosen.
		clickListener.gridView.inPinMode = false;
		clickListener.gridView.appToPin = null;
		clickListener.gridView.getAdapter().notifyDataSetChanged();
		((AppSwapActivity) clickListener.gridView.getContext())
				.showEditHint(R.string.edit_mode_select_app,
						null);
	}
}
