/*
 * Alters the touch handling of the support SwipeRefreshLayout. ACTION_DOWN is not passed on and
 * turns off forwarding. Later events are fed to onInterceptTouchEvent until it returns true, and
 * after that to the parent's onTouchEvent. ACTION_UP or ACTION_CANCEL turns forwarding back on. An
 * IllegalArgumentException is reported and the event still counts as handled.
 */
package net.calvivik.appswitch.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.calvivik.appswitch.settings.CrashReporter;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private boolean touchEnabled = true;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        try {
            final int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchEnabled = false;
                    break;
                default:
                    if (touchEnabled) {
                        handled = super.onTouchEvent(ev);
                    } else {
                        // Once the intercept logic claims the gesture, later events go to the
                        // parent's onTouchEvent.
                        touchEnabled = onInterceptTouchEvent(ev);
                        switch (action) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // Re-enables forwarding at the end of a gesture so the next one
                                // starts fresh.
                                touchEnabled = true;
                                break;
                        }
                    }
                    break;
            }
        } catch (IllegalArgumentException e) {
            CrashReporter.report(e);
        }
        // True unless the parent's onTouchEvent returned false, including when an exception was
        // caught.
        return handled;
    }
}
