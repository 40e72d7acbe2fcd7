/*
 * Spring listener that spreads the eight slot views apart and fades them as the spring value
 * grows. The four end slots move left and the four start slots move right by the same distance.
 */
package net.calvivik.appswitch.activity;

import net.calvivik.appswitch.settings.ThemeUtils;

final class SwipeTransitionListener extends com.facebook.rebound.SimpleSpringListener {
    final SwipeShortcutActivity activity;

    SwipeTransitionListener(SwipeShortcutActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Translation and alpha both come from the spring's current value; for example 51 gives alpha
     * (255 - 51) / 255 = 0.8.
     */
    @Override
    public final void onSpringUpdate(com.facebook.rebound.Spring spring) {
        // The spring value is treated as dp, so a value of 20 moves each slot 20 dp, converted to
        // pixels for the current screen density.
        float spread = ThemeUtils.dpToPx(activity, (float)spring.getCurrentValue());
        // Fully opaque at 0, fully transparent at 255
        float alpha = (255F - (float)spring.getCurrentValue()) * 0.003921569F;
        // Negative translation sends the end slots left; the start slots get the positive value,
        // so each pair moves apart symmetrically.
        activity.endSlot0.setTranslationX(-spread);
        activity.endSlot1.setTranslationX(-spread);
        activity.endSlot2.setTranslationX(-spread);
        activity.endSlot3.setTranslationX(-spread);
        activity.startSlot0.setTranslationX(spread);
        activity.startSlot1.setTranslationX(spread);
        activity.startSlot2.setTranslationX(spread);
        activity.startSlot3.setTranslationX(spread);
        // All eight slots share one alpha, so they fade together.
        activity.endSlot0.setAlpha(alpha);
        activity.endSlot1.setAlpha(alpha);
        activity.endSlot2.setAlpha(alpha);
        activity.endSlot3.setAlpha(alpha);
        activity.startSlot0.setAlpha(alpha);
        activity.startSlot1.setAlpha(alpha);
        activity.startSlot2.setAlpha(alpha);
        activity.startSlot3.setAlpha(alpha);
    }
}
