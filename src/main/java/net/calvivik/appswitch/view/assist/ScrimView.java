/*
 * Draws a full-size rectangle with a paint whose opacity is set through setAlpha; MiniModeView
 * feeds it values from 0 to 0.5 as the panel rises. Nothing is drawn while the view is disabled.
 */
package net.calvivik.appswitch.view.assist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public final class ScrimView extends View {
    private Paint scrimPaint;

    public ScrimView(Context context) {
        super(context);
        this.scrimPaint = new Paint();
    }

    @Override
    public final void setAlpha(float alpha) {
        // The value goes into the paint, whose default colour is black, rather than the view's own
        // alpha: 0..1 is scaled to 0..255, so 0.5 gives 127 after truncation.
        this.scrimPaint.setAlpha((int) (255.0d * alpha));
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (isEnabled()) {
            canvas.drawRect(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), this.scrimPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
