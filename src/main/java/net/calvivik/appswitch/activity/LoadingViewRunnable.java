/*
 * Switches the activity into its loading state. It inflates the progress stub on first use, shows
 * the loading view with its label tinted in the icon color, and hides the icon grid.
 */
package net.calvivik.appswitch.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class LoadingViewRunnable implements Runnable {
    final AppSwapActivity activity;

    LoadingViewRunnable(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Does nothing once the activity is finishing or loading has been cleared; inflateContent
        // runs first only while iconsReady is false.
        if (!activity.isFinishing() && activity.loading) {
            if (!activity.iconsReady)
                activity.inflateContent();
            // A ViewStub replaces itself when inflated, so this id is found only on the first run;
            // later runs go straight to the loading view.
            if (activity.findViewById(R.id.stub_progress) != null) ((ViewStub) activity.findViewById(R.id.stub_progress)).inflate();
            // The loading view and label are looked up again on each run and stored on the
            // activity's fields.
            activity.loadingView = activity.findViewById(R.id.loading);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadingLabel = (TextView) activity.findViewById(R.id.loading_label);
            activity.loadingLabel.setTextColor(ThemeUtils.getIconColor(activity));
            // GONE removes the icons view from layout as well as hiding it.
            activity.findViewById(R.id.icons).setVisibility(View.GONE);
        }
    }
}
