package net.calvivik.appswitch.activity;

/**
 * Attached to the bottom-bar animator in hideBars; both end and cancel clear hidingBars so
 * another hide can start.
 */
final class BarsHiddenListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FabScrollListener scrollListener;

    BarsHiddenListener(FabScrollListener scrollListener) {
        super();
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        scrollListener.hidingBars = false;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        scrollListener.hidingBars = false;
    }
}
