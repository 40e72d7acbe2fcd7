/*
 * Toggles the quick-access screen between a try mode and a setup mode, using activity.trying as
 * the state. Entering try mode starts the swipe service, hides the setup controls, shows the
 * explanations and loops a hint animation on the preview view. Leaving it stops the service,
 * restores the controls and cancels the animation.
 */
package net.calvivik.appswitch.activity;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.view.QuickAccessAnimatorListener;
import net.calvivik.appswitch.view.QuickAccessView;
import net.calvivik.lite.appswitch.R;

final class QuickAccessToggleClickListener implements View.OnClickListener {
    private final QuickAccessActivity activity;

    QuickAccessToggleClickListener(QuickAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The trying flag decides the direction of the toggle. Each branch flips it, so successive
        // clicks alternate between the two modes.
        if (!activity.trying) {
            activity.startSwipeService();
            AppSwapApplication.sendEvent("settings", "edge", "try", 1L);
            activity.tryButton.setText(R.string.quick_access_setup);
            // This hides the try button through the static QuickAccessActivity.instance, not
            // through the held activity.
            QuickAccessActivity.instance.tryButton.setVisibility(View.INVISIBLE);
            activity.trying = true;
            activity.findViewById(R.id.explications).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.options).setVisibility(View.GONE);
            activity.findViewById(R.id.secondBar).setVisibility(View.GONE);
            activity.findViewById(R.id.edge_group).setVisibility(View.GONE);
            QuickAccessView quickAccessView = activity.quickAccessView;
            // Any animator still running is cancelled and dropped first, so two animators never
            // drive the "touch" property at once.
            if (quickAccessView.animator != null && quickAccessView.animator.isRunning()) {
                quickAccessView.animator.cancel();
                quickAccessView.animator = null;
            }
            // Endlessly repeat the "touch" hint animation on the view
            quickAccessView.showingHelp = true;
            // ObjectAnimator sets the "touch" property by calling setTouch(float) on
            // quickAccessView. Each cycle runs from 1.0 down to 0 over 1000 ms, restarts from 1.0,
            // and repeats until cancelled.
            quickAccessView.animator = new ObjectAnimator();
            quickAccessView.animator.setRepeatCount(ObjectAnimator.INFINITE);
            quickAccessView.animator.setRepeatMode(ObjectAnimator.RESTART);
            quickAccessView.animator.setFloatValues(1.0f, -0.0f);
            quickAccessView.animator.setPropertyName("touch");
            quickAccessView.animator.setInterpolator(new AccelerateInterpolator());
            quickAccessView.animator.setTarget(quickAccessView);
            quickAccessView.animator.setDuration(1000L);
            quickAccessView.animator.setStartDelay(1000L);
            // A QuickAccessAnimatorListener built on the same view is added before start().
            quickAccessView.animator.addListener(new QuickAccessAnimatorListener(quickAccessView));
            quickAccessView.animator.start();
        } else {
            // Leaving try mode undoes each step above, in the same order of service, button text,
            // flag and views.
            activity.stopSwipeService();
            activity.tryButton.setText(R.string.quick_access_try);
            activity.trying = false;
            activity.findViewById(R.id.explications).setVisibility(View.GONE);
            activity.findViewById(R.id.options).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.edge_group).setVisibility(View.VISIBLE);
            // The view's own cancelAnimator() is relied on to stop the repeating hint started
            // above.
            activity.quickAccessView.cancelAnimator();
        }
    }
}
