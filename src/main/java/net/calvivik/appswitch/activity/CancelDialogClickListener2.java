package net.calvivik.appswitch.activity;

import android.content.DialogInterface;

final class CancelDialogClickListener2 implements android.content.DialogInterface.OnClickListener {
    final AppSwapActivity activity;

    CancelDialogClickListener2(AppSwapActivity appswapactivity) {
        super();
        activity = appswapactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Cancels whichever dialog delivered the click; the button index is ignored.
        dialoginterface.cancel();
    }
}
