package net.calvivik.appswitch.activity;

import android.view.animation.AccelerateDecelerateInterpolator;

import net.calvivik.appswitch.app.AppSwapApplication;

/**
 * The two flags block re-entry only for the same direction; calling the other direction resets the
 * opposite flag.
 */
final class FabScrollListener implements com.melnykov.fab.j {
    public boolean bottomBarAnimating;
    public com.b.c.a_2 hideAnimator;
    public com.b.c.a_2 showAnimator;
    public boolean topBarAnimating;
    final AppSwapActivity activity;

    FabScrollListener(AppSwapActivity appswapactivity) {
        super();
        topBarAnimating = false;
        bottomBarAnimating = false;
        activity = appswapactivity;
    }


    /**
     * Ignored while topBarAnimating is set or either bar is null. Both running animators are
     * cancelled first so a half-finished show cannot fight the new hide.
     */
    private void hideTopBar() {
        if (!topBarAnimating && activity.topBar != null && activity.bottomBar != null) {
            topBarAnimating = true;
            bottomBarAnimating = false;
            if (hideAnimator != null)
                hideAnimator.cancel();
            if (showAnimator != null)
                showAnimator.cancel();
            // The top bar moves up by its measured height and the bottom bar down by that same
            // height; 56 px gives -56 and +56.
            showAnimator = com.b.c.a_2.at(activity.topBar).a(new AccelerateDecelerateInterpolator()).iy().v(-activity.topBar.getMeasuredHeight());
            hideAnimator = com.b.c.a_2.at(activity.bottomBar).a(new AccelerateDecelerateInterpolator()).iy().v(activity.topBar.getMeasuredHeight()).b(new ShowAnimatorListener(this));
        }
    }

    /**
     * Mirror of hideTopBar: both bars return to translation 0, guarded by bottomBarAnimating.
     */
    private void showTopBar() {
        if (!bottomBarAnimating && activity.topBar != null && activity.bottomBar != null) {
            bottomBarAnimating = true;
            topBarAnimating = false;
            if (hideAnimator != null)
                hideAnimator.cancel();
            if (showAnimator != null)
                showAnimator.cancel();
            showAnimator = com.b.c.a_2.at(activity.topBar).a(new AccelerateDecelerateInterpolator()).iy().v(0.0F);
            hideAnimator = com.b.c.a_2.at(activity.bottomBar).a(new AccelerateDecelerateInterpolator()).iy().v(0.0F).b(new HideAnimatorListener(this));
        }
    }

    /**
     * Nothing happens while lb() is true. With reverseList set, id hides the bars and ie shows
     * them; otherwise the roles swap.
     */
    @Override
    public final void id() {
        if (!activity.appGrid.lb())
            if (AppSwapApplication.reverseList) {
                if (activity.searchBar != null)
                    activity.searchBar.a(false, true, false);
                hideTopBar();
            } else {
                if (activity.searchBar != null)
                    activity.searchBar.a(true, true, false);
                showTopBar();
            }
    }

    @Override
    public final void ie() {
        if (!activity.appGrid.lb())
            if (AppSwapApplication.reverseList) {
                if (activity.searchBar != null)
                    activity.searchBar.a(true, true, false);
                showTopBar();
            } else {
                if (activity.searchBar != null)
                    activity.searchBar.a(false, true, false);
                hideTopBar();
            }
    }
}
