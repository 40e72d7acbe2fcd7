/*
 * Dialog button handler that logs swipe.now and dismisses premiumDialog when it exists, then opens
 * SettingsActivity with PURCHASE_NOW set to true.
 */
package net.calvivik.appswitch.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.calvivik.appswitch.app.AppSwapApplication;

final class SwipeNowClickListener implements android.content.DialogInterface.OnClickListener {
    final SwipeShortcutActivity activity;

    SwipeNowClickListener(SwipeShortcutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.premiumDialog != null) {
            AppSwapApplication.sendEvent("monetization", "swipe.now", null, 1L);
            activity.premiumDialog.dismiss();
        }
        // The settings screen opens even when premiumDialog is null, because only the logging and
        // dismissal are inside the check.
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("PURCHASE_NOW", true);
        activity.startActivity(intent);
    }
}
