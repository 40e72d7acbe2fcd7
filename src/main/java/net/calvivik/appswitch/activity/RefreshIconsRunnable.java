package net.calvivik.appswitch.activity;

final class RefreshIconsRunnable implements Runnable {
    final AppSwapActivity activity;

    RefreshIconsRunnable(AppSwapActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public final void run() {
        // Only delegates to access$3900 on the activity; holds no state.
        AppSwapActivity.access$3900(activity);
    }
}
