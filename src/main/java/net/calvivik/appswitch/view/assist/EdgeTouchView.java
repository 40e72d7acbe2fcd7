/*
 * A plain view placed along a screen edge that feeds its touches into the mini-mode view's gesture
 * handling. Touches go to a GestureDetector whose listener is the MiniModeView, with the
 * detector's long-press detection turned off. On KitKat and later, edges other than the bottom get
 * a long-click listener that opens the edge menu. During a touch the panel may tint itself with
 * the primary color and, on the bottom edge outside mini mode, hide the mini-mode view. On release
 * or cancel it clears the tint and collapses the mini-mode view.
 */
package net.calvivik.appswitch.view.assist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.ThemeUtils;

/**
 * Use the gesture detector to handle the events we care about on the edge panels.
 */
public final class EdgeTouchView extends View {

    final MiniModeView miniMode;
    private final GestureDetector gestureDetector;
    /**
     * Which edge this panel sits on; only Gravity.BOTTOM changes how touches are handled.
     */
    private int edgeGravity;

    public EdgeTouchView(Context context, int gravity, MiniModeView miniModeView, View anchorView) {
        super(context);

        edgeGravity = gravity;

        miniMode = miniModeView;

        /*
            Edges other than the bottom one open the edge menu on a long click.
         */

        gestureDetector = new GestureDetector(context, miniModeView);
        // The detector never reports long presses; the edge menu comes from the view's own
        // long-click listener instead.
        gestureDetector.setIsLongpressEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && gravity != Gravity.BOTTOM) {
            setOnLongClickListener(new EdgeLongClickListener(this, miniModeView, anchorView));
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (isEnabled()) {
            try {

                // Any touch on the bottom edge outside mini mode hides the mini-mode view and
                // marks it fullscreen until the gesture ends.
                if (edgeGravity == Gravity.BOTTOM && !AppSwapApplication.miniMode) {
                    miniMode.fullscreen = true;
                    miniMode.setVisibility(View.GONE);
                }

                if (AppSwapApplication.overlay) {
                    ColorDrawable colorDrawable = new ColorDrawable(ThemeUtils.getPrimaryColor(getContext()));
                    // An alpha of 175 out of 255 makes the tint about 69% opaque.
                    colorDrawable.setAlpha(175);
                    setBackground(colorDrawable);
                }
                // Only side edges pass events to View.onTouchEvent, which is what drives the
                // long-click listener; the bottom edge never has one.
                if (edgeGravity != Gravity.BOTTOM)
                    super.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);

                return true;

            } finally {
                // The finally block runs after the return value is set and even if handling
                // throws, so every final event clears the tint and resets fullscreen.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setBackground(null);
                    // A cancel collapses unconditionally, while a normal lift calls
                    // collapseUnlessFlinged instead.
                    miniMode.collapse(true);
                    miniMode.fullscreen = false;

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setBackground(null);
                    miniMode.collapseUnlessFlinged();
                    miniMode.fullscreen = false;
                }
            }
        }
        // A disabled panel consumes nothing, so the touch passes on.
        return false;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (!enabled) {
            // Disabling drops the long-click listener, and enabling again does not restore it.
            setOnLongClickListener(null);
            setBackground(null);
        }
        super.setEnabled(enabled);
    }
}
