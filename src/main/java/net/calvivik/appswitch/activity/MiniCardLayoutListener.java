/*
 * One-shot layout listener. After the next layout pass it resets the mini T9 and mini card
 * wrappers to zero vertical translation, then unregisters itself from contentView's tree observer.
 */
package net.calvivik.appswitch.activity;

import android.view.ViewTreeObserver;

import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class MiniCardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppSwapActivity activity;

    MiniCardLayoutListener(AppSwapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        activity.findViewById(R.id.mini_t9_wrapper).setTranslationY(ThemeUtils.dpToPx(activity, 0f));
        activity.findViewById(R.id.mini_card_wrapper).setTranslationY(ThemeUtils.dpToPx(activity, 0f));
        // Removing itself here makes the reset run once per registration rather than on every
        // later layout.
        activity.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
