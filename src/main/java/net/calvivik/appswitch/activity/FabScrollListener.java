/*
 * Hides or shows the activity's top, bottom and search bars in response to scroll-direction
 * callbacks from the floating-button scroll helper. Each scroll callback chooses hide or show from
 * the reverseList setting. hideBars or showBars then starts 200 ms translation animations on both
 * bars. The hidingBars and showingBars flags stop the same move from restarting while it runs, and
 * the bar listeners clear them when the bottom animation ends or is cancelled. Both animators are
 * kept so the next move can cancel them before it starts its own.
 */
package net.calvivik.appswitch.activity;

import android.view.animation.AccelerateDecelerateInterpolator;

import net.calvivik.appswitch.app.AppSwapApplication;

final class FabScrollListener implements com.melnykov.fab.ScrollDirectionListener {
    /**
     * Set while a show animation runs; cleared by BarsShownListener or when a hide starts.
     */
    public boolean showingBars;
    /**
     * Last animator started on the bottom bar; it is the one that carries the listener clearing
     * the running flag.
     */
    public com.nineoldandroids.view.ViewPropertyAnimator bottomBarAnimator;
    public com.nineoldandroids.view.ViewPropertyAnimator topBarAnimator;
    /**
     * Set while a hide animation runs; cleared by BarsHiddenListener or when a show starts.
     */
    public boolean hidingBars;
    final AppSwapActivity activity;

    FabScrollListener(AppSwapActivity activity) {
        super();
        hidingBars = false;
        showingBars = false;
        this.activity = activity;
    }


    /**
     * Ignored while hidingBars is set or either bar is null. Both running animators are
     * cancelled first so a half-finished show cannot fight the new hide.
     */
    private void hideBars() {
        if (!hidingBars && activity.topBar != null && activity.bottomBar != null) {
            hidingBars = true;
            showingBars = false;
            if (bottomBarAnimator != null)
                bottomBarAnimator.cancel();
            if (topBarAnimator != null)
                topBarAnimator.cancel();
            // The top bar moves up by its own measured height, so a 56 px bar ends at translation
            // -56.
            topBarAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(activity.topBar).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(-activity.topBar.getMeasuredHeight());
            // The bottom bar moves down by the top bar's measured height. Only this animator gets
            // a listener, so hidingBars stays set until the bottom animation finishes or is
            // cancelled.
            bottomBarAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(activity.bottomBar).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(activity.topBar.getMeasuredHeight()).setListener(new BarsHiddenListener(this));
        }
    }

    /**
     * Mirror of hideBars: both bars return to translation 0, guarded by showingBars.
     */
    private void showBars() {
        if (!showingBars && activity.topBar != null && activity.bottomBar != null) {
            showingBars = true;
            hidingBars = false;
            if (bottomBarAnimator != null)
                bottomBarAnimator.cancel();
            if (topBarAnimator != null)
                topBarAnimator.cancel();
            // Translation 0 returns each bar to its laid-out position, wherever a cancelled hide
            // left it.
            topBarAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(activity.topBar).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(0.0F);
            bottomBarAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(activity.bottomBar).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(0.0F).setListener(new BarsShownListener(this));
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
                // searchBar is null-checked here on every call; the two bars are checked inside
                // hideBars and showBars.
                if (activity.searchBar != null)
                    activity.searchBar.hide(true);
                hideBars();
            } else {
                if (activity.searchBar != null)
                    activity.searchBar.show(true);
                showBars();
            }
    }

    /**
     * Same editing guard as onScrollDown with the branches swapped, so the two directions always
     * do opposite things.
     */
    @Override
    public final void onScrollUp() {
        if (!activity.appGrid.isEditing())
            if (AppSwapApplication.reverseList) {
                if (activity.searchBar != null)
                    activity.searchBar.show(true);
                showBars();
            } else {
                if (activity.searchBar != null)
                    activity.searchBar.hide(true);
                hideBars();
            }
    }
}
