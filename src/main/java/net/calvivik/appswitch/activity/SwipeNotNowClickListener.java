/*
 * Dialog button handler that, when premiumDialog exists, logs a swipe.notnow monetization event
 * and dismisses it; with no premiumDialog the click does nothing.
 */
package net.calvivik.appswitch.activity;

import android.content.DialogInterface;

import net.calvivik.appswitch.app.AppSwapApplication;

final class SwipeNotNowClickListener implements android.content.DialogInterface.OnClickListener {
    final SwipeShortcutActivity activity;

    SwipeNotNowClickListener(SwipeShortcutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.premiumDialog != null) {
            AppSwapApplication.sendEvent("monetization", "swipe.notnow", null, 1L);
            activity.premiumDialog.dismiss();
        }
    }
}
