package net.calvivik.appswitch.activity;

/**
 * Attached to the bottom-bar animator in showBars; both end and cancel clear showingBars
 * so another show can start.
 */
final class BarsShownListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FabScrollListener scrollListener;

    BarsShownListener(FabScrollListener scrollListener) {
        super();
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        scrollListener.showingBars = false;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        scrollListener.showingBars = false;
    }
}
