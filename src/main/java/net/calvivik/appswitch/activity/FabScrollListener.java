package net.calvivik.appswitch.activity;

import android.view.animation.AccelerateDecelerateInterpolator;

import net.calvivik.appswitch.app.AppSwapApplication;

/**
 * The two flags block re-entry only for the same direction; calling the other direction resets the
 * opposite flag.
 */
final class FabScrollListener implements com.melnykov.fab.ScrollDirectionListener {
    public boolean bottomBarAnimating;
    public com.nineoldandroids.view.ViewPropertyAnimator hideAnimator;
    public com.nineoldandroids.view.ViewPropertyAnimator showAnimator;
    public boolean topBarAnimating;
    final AppSwapActivity activity;

    FabScrollListener(AppSwapActivity activity) {
        super();
        topBarAnimating = false;
        bottomBarAnimating = false;
        this.activity = activity;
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
            showAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(activity.topBar).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(-activity.topBar.getMeasuredHeight());
            hideAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(activity.bottomBar).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(activity.topBar.getMeasuredHeight()).setListener(new ShowAnimatorListener(this));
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
            showAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(activity.topBar).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(0.0F);
            hideAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(activity.bottomBar).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(0.0F).setListener(new HideAnimatorListener(this));
        }
    }

    /**
     * Nothing happens while the grid is editing. With reverseList set, onScrollDown hides the
     * bars and onScrollUp shows them; otherwise the roles swap.
     */
    @Override
    public final void onScrollDown() {
        if (!activity.appGrid.isEditing())
            if (AppSwapApplication.reverseList) {
                if (activity.searchBar != null)
                    activity.searchBar.hide(true);
                hideTopBar();
            } else {
                if (activity.searchBar != null)
                    activity.searchBar.show(true);
                showTopBar();
            }
    }

    @Override
    public final void onScrollUp() {
        if (!activity.appGrid.isEditing())
            if (AppSwapApplication.reverseList) {
                if (activity.searchBar != null)
                    activity.searchBar.show(true);
                showTopBar();
            } else {
                if (activity.searchBar != null)
                    activity.searchBar.hide(true);
                hideTopBar();
            }
    }
}
