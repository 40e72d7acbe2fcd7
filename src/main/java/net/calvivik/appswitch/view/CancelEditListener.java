/*
 * Negative button of the pin-replace dialog: logs a cancel event for the app chosen for pinning,
 * if any, and leaves inPinMode and appToPin as they are, so pin mode continues.
 */
package net.calvivik.appswitch.view;

import android.content.DialogInterface;

import net.calvivik.appswitch.app.AppSwapApplication;

final class CancelEditListener implements DialogInterface.OnClickListener {

	final AppGridClickListener clickListener;

	CancelEditListener(AppGridClickListener gridClick) {
		clickListener = gridClick;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (clickListener.gridView.appToPin != null) {
			AppSwapApplication.sendEvent("edit",
					"cancel",
					clickListener.gridView.appToPin.packageId,
					1L);
		}
	}
}
