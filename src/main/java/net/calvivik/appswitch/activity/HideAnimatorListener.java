package net.calvivik.appswitch.activity;

/**
 * Attached to the bottom-bar animator in showTopBar; both end and cancel clear bottomBarAnimating
 * so another show can start.
 */
final class HideAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FabScrollListener scrollListener;

    HideAnimatorListener(FabScrollListener scrollListener) {
        super();
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        scrollListener.bottomBarAnimating = false;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        scrollListener.bottomBarAnimating = false;
    }
}
