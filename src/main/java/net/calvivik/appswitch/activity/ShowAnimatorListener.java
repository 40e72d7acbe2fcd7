package net.calvivik.appswitch.activity;

/**
 * Attached to the bottom-bar animator in hideTopBar; both end and cancel clear topBarAnimating so
 * another hide can start.
 */
final class ShowAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FabScrollListener scrollListener;

    ShowAnimatorListener(FabScrollListener scrollListener) {
        super();
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        scrollListener.topBarAnimating = false;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        scrollListener.topBarAnimating = false;
    }
}
