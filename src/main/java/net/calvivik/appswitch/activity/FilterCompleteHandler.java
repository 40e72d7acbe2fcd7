/*
 * Extends the T9 filter callback. After the inherited completion handling, it moves the app grid
 * up by 48 dp when bar-less mode is on and the bar view is not at translation 0.
 */
package net.calvivik.appswitch.activity;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.ThemeUtils;

final class FilterCompleteHandler extends T9FilterListener {
    final AppSwapActivity activity;

    FilterCompleteHandler(AppSwapActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onFilterComplete(int count) {
        super.onFilterComplete(count);
        // Every check must pass. A null bar or grid, or a bar sitting at translation 0, leaves the
        // grid where it is.
        if (AppSwapApplication.noBar && activity.barView != null && activity.barView.getTranslationY() != 0 && activity.appGrid != null) {
            activity.appGrid.setTranslationY(-ThemeUtils.dpToPx(activity, 48.0f));
        }
    }
}
