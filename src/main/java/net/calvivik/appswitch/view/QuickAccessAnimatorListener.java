/*
 * Shows the touch dot while a QuickAccessView animation runs. When the animation ends or is
 * cancelled, the view's touch state is reset, the dot is hidden and the view is redrawn.
 */
package net.calvivik.appswitch.view;

import android.animation.Animator;

public final class QuickAccessAnimatorListener implements Animator.AnimatorListener {
    final QuickAccessView quickAccess;

    public QuickAccessAnimatorListener(QuickAccessView quickAccess) {
        this.quickAccess = quickAccess;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        QuickAccessView.resetTouch(this.quickAccess);
        this.quickAccess.showTouchDot = false;
        this.quickAccess.invalidate();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        QuickAccessView.resetTouch(this.quickAccess);
        this.quickAccess.showTouchDot = false;
        this.quickAccess.invalidate();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // No invalidate here, so the dot appears on the view's next redraw.
        this.quickAccess.showTouchDot = true;
    }
}
