package net.calvivik.appswitch.activity;

final class RefreshIconsRunnable implements Runnable {
    final AppSwapActivity activity;

    RefreshIconsRunnable(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only delegates to applyTag on the activity; holds no state.
        activity.applyTag();
    }
}
