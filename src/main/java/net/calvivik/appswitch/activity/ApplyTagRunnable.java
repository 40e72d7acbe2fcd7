package net.calvivik.appswitch.activity;

final class ApplyTagRunnable implements Runnable {
    final AppSwapActivity activity;

    ApplyTagRunnable(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only delegates to applyTag on the activity; holds no state.
        activity.applyTag();
    }
}
