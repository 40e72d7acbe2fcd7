/*
 * Edits three touch zones (left edge, right edge and bottom) on screen and stores them in
 * SharedPreferences. Each screen orientation keeps its own set. The static load methods read the
 * stored bounds in screen terms, with defaults if none are stored. init then shifts the left and
 * right zones up by topOffset, and saveZones shifts them back when writing. onTouchEvent picks a
 * zone on ACTION_DOWN, moves or resizes it on each ACTION_MOVE, and saves on ACTION_UP or
 * ACTION_CANCEL. dispatchDraw paints the sides selected by edgeGravity, plus a progress dot driven
 * by setTouch while a hint plays.
 */
package net.calvivik.appswitch.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public class QuickAccessView extends LinearLayout {

    /**
     * Left and right zones hold view coordinates, which sit topOffset pixels above the values held
     * in preferences; code that fills them from the load methods must apply that shift, as
     * updateZones does.
     */
    public final Rect leftZone = new Rect();
    public final Rect rightZone = new Rect();
    private final Rect bottomZone = new Rect();
    /**
     * Touch targets derived from the zones by updateHitAreas; each side zone is widened inward and
     * stretched up and down by twice zoneHeight so thin strips are easy to grab.
     */
    private final Rect leftHitArea = new Rect();
    private final Rect rightHitArea = new Rect();
    private final Rect bottomHitArea = new Rect();
    public boolean showingHelp;
    /**
     * Pixel distance of the hint dot below a zone's top, set by setTouch and cleared by
     * resetTouch.
     */
    private float touchProgress;
    private float touchRadius;
    /**
     * 56dp in pixels, subtracted from stored side-zone tops and bottoms on load and added back on
     * save.
     */
    private int topOffset;
    private Paint zonePaint = new Paint();
    /**
     * Base strip thickness in pixels: a side zone's width is kept between 1 and 3 times this and
     * its height at least 3 times this while resizing.
     */
    private int zoneHeight;
    /**
     * Gravity flags read by dispatchDraw; CENTER_HORIZONTAL draws both side zones.
     */
    private int edgeGravity;
    /**
     * Which corner handle was grabbed on ACTION_DOWN (Gravity.TOP or Gravity.BOTTOM), or 0 for a
     * plain drag of the whole zone.
     */
    private int resizeGravity;
    /**
     * Private copy of the previous event, because the framework may reuse the MotionEvent it
     * passes in; each move measures its delta against this copy.
     */
    private MotionEvent lastEvent;
    /**
     * 0 means no drag, Gravity.LEFT the left zone, Gravity.RIGHT the right zone and Gravity.BOTTOM
     * the bottom zone.
     */
    private int dragMode = 0;
    private int dotRadius;
    public ObjectAnimator animator;
    /**
     * Filled by the progress setters below; nothing shown here reads these two values.
     */
    private int additionalHeight;
    private int additionalLength;
    boolean showTouchDot;
    private Paint dotPaint = new Paint();
    private final Rect handleArea = new Rect();

    public QuickAccessView(Context context) {
        super(context);
        init();
    }

    public QuickAccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickAccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fills the rect in place. With nothing stored, the default is a strip 200dp wide, centred
     * horizontally, spanning 0 to zone_height; only its height and left/right are used later,
     * because the zone is always placed against the view's bottom edge.
     */
    public static final void loadBottomZone(Context context, Rect bottomZone) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName(context), Context.MODE_PRIVATE);
        bottomZone.top = prefs.getInt("b.t", 0);
        bottomZone.bottom = prefs.getInt("b.b", context.getResources().getDimensionPixelSize(R.dimen.zone_height));
        bottomZone.left = prefs.getInt("b.l", context.getResources().getDisplayMetrics().widthPixels / 2 - ThemeUtils.dpToPx(context, 100.0F));
        bottomZone.right = prefs.getInt("b.r", context.getResources().getDisplayMetrics().widthPixels / 2 + ThemeUtils.dpToPx(context, 100.0F));
    }

    /**
     * Default left zone: zone_height wide at x 0, running from 100dp above to 100dp below the
     * screen's vertical centre, in screen terms (not yet shifted by topOffset).
     */
    public static final void loadLeftZone(Context context, Rect leftZone) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName(context), Context.MODE_PRIVATE);
        leftZone.top = prefs.getInt("l.t", context.getResources().getDisplayMetrics().heightPixels / 2 -  ThemeUtils.dpToPx(context, 100.0F));
        leftZone.bottom = prefs.getInt("l.b", context.getResources().getDisplayMetrics().heightPixels / 2 +  ThemeUtils.dpToPx(context, 100.0F));
        leftZone.left = prefs.getInt("l.l", 0);
        leftZone.right = prefs.getInt("l.r", context.getResources().getDimensionPixelSize(R.dimen.zone_height));
    }

    /**
     * Configuration.orientation is part of the file name, so portrait and landscape each get their
     * own preferences file and their own zone layout.
     */
    private static String prefsName(Context context) {
        return "QuickAccessView."
                + context.getResources().getConfiguration().orientation
                + ".";
    }

    /**
     * Default right zone mirrors the left one against the right screen edge, from widthPixels
     * minus zone_height to widthPixels.
     */
    public static final void loadRightZone(Context context, Rect rightZone) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName(context), Context.MODE_PRIVATE);
        rightZone.top = prefs.getInt("r.t", context.getResources().getDisplayMetrics().heightPixels / 2 -  ThemeUtils.dpToPx(context, 100.0F));
        rightZone.bottom = prefs.getInt("r.b", context.getResources().getDisplayMetrics().heightPixels / 2 +  ThemeUtils.dpToPx(context, 100.0F));
        rightZone.left = prefs.getInt("r.l", context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.zone_height));
        rightZone.right = prefs.getInt("r.r", context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * Writes all twelve bounds and adds topOffset back to the side zones' tops and bottoms so the
     * stored values match what the load methods expect. commit() writes synchronously, so the
     * values are stored before SwipeUpService.reset() runs.
     */
    public final void saveZones() {
        SharedPreferences prefs = getContext().getSharedPreferences(prefsName(getContext()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("r.t", rightZone.top + topOffset);
        editor.putInt("r.l", rightZone.left);
        editor.putInt("r.r", rightZone.right);
        editor.putInt("r.b", rightZone.bottom + topOffset);
        editor.putInt("l.t", leftZone.top + topOffset);
        editor.putInt("l.l", leftZone.left);
        editor.putInt("l.r", leftZone.right);
        editor.putInt("l.b", leftZone.bottom + topOffset);
        editor.putInt("b.t", bottomZone.top);
        editor.putInt("b.l", bottomZone.left);
        editor.putInt("b.r", bottomZone.right);
        editor.putInt("b.b", bottomZone.bottom);
        editor.commit();
        SwipeUpService.reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Hit areas depend on the view height because the bottom zone is anchored to the bottom
        // edge.
        updateHitAreas(h);
    }

    /**
     * Recomputes the hit areas from the current zone bounds. Example with zoneHeight 24 and a left
     * zone of 0,300 to 24,600: the hit area is 0,252 to 72,648.
     */
    private void updateHitAreas(int h) {
        bottomHitArea.left = bottomZone.left;
        bottomHitArea.right = bottomZone.right;
        bottomHitArea.top = h - bottomZone.height();
        bottomHitArea.bottom = h;
        leftHitArea.left = leftZone.left;
        // The inward reach is only on the side facing the screen centre; the outer edge stays at
        // the zone's own left.
        leftHitArea.right = leftZone.right + (zoneHeight * 2);
        leftHitArea.top = leftZone.top - (zoneHeight * 2);
        leftHitArea.bottom = leftZone.bottom + (zoneHeight * 2);
        rightHitArea.left = rightZone.left - (zoneHeight * 2);
        rightHitArea.right = rightZone.right;
        rightHitArea.top = rightZone.top - (zoneHeight * 2);
        rightHitArea.bottom = rightZone.bottom + (zoneHeight * 2);
    }

    /**
     * Runs from every constructor, so each instance starts from the stored zones for the current
     * orientation.
     */
    private void init() {
        dotRadius = getResources().getDimensionPixelSize(R.dimen.zone_dot_radius);
        touchRadius = getResources().getDimensionPixelSize(R.dimen.zone_touch_radius);
        topOffset = ThemeUtils.dpToPx(getContext(), 56.0F);
        loadLeftZone(getContext(), leftZone);
        loadRightZone(getContext(), rightZone);
        loadBottomZone(getContext(), bottomZone);
        // Stored side-zone bounds are in screen terms; subtracting topOffset moves them into this
        // view's coordinates.
        leftZone.top = leftZone.top - topOffset;
        leftZone.bottom = leftZone.bottom - topOffset;
        rightZone.top = rightZone.top - topOffset;
        rightZone.bottom = rightZone.bottom - topOffset;
        zonePaint.setColor(ThemeUtils.getDarkColor(getContext()));
        zonePaint.setStyle(Paint.Style.FILL);
        zonePaint.setAntiAlias(true);
        dotPaint.setColor(Color.parseColor("#c0c0c0c0"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        zoneHeight = (int) getResources().getDimension(R.dimen.zone_height);
        // LinearLayout sets the will-not-draw flag by default; this clears it.
        setWillNotDraw(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the help hint plays, every event is consumed without moving anything, and each new
        // press shows the help toast instead.
        if (showingHelp) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                AppSwapApplication.sendEvent("settings", "edge", "try_missed", 1L);
                Toast.makeText(getContext(), R.string.quick_access_help, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // Refreshed on every event so hit testing uses the latest zone bounds and measured height.
        updateHitAreas(getMeasuredHeight());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = 0;
                resizeGravity = 0;
                // Zones are tested left, right, bottom; where hit areas overlap, the first match
                // wins.
                if (leftHitArea.contains((int) ev.getX(), (int) ev.getY())) {
                    // Handle for resizing from the top: a square 4*zoneHeight wide centred on the
                    // zone's inner top corner. It is tested before the bottom handle, so on a zone
                    // shorter than 4*zoneHeight, where the two squares overlap, the top handle
                    // wins.
                    handleArea.top = leftZone.top - (zoneHeight * 2);
                    handleArea.left = leftZone.right - (zoneHeight * 2);
                    handleArea.bottom = leftZone.top + (zoneHeight * 2);
                    handleArea.right = leftZone.right + (zoneHeight * 2);
                    if (handleArea.contains((int) ev.getX(), (int) ev.getY())) {
                        resizeGravity = Gravity.TOP;
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    } else {
                        handleArea.top = leftZone.bottom - (zoneHeight * 2);
                        handleArea.left = leftZone.right - (zoneHeight * 2);
                        handleArea.bottom = leftZone.bottom + (zoneHeight * 2);
                        handleArea.right = leftZone.right + (zoneHeight * 2);
                        if (handleArea.contains((int) ev.getX(), (int) ev.getY())) {
                            resizeGravity = Gravity.BOTTOM;
                            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                    }
                    lastEvent = MotionEvent.obtain(ev);
                    dragMode = Gravity.LEFT;
                } else if (rightHitArea.contains((int) ev.getX(), (int) ev.getY())) {
                    // Same handle scheme as the left zone, but centred on the right zone's inner
                    // (left) corners.
                    handleArea.top = rightZone.top - (zoneHeight * 2);
                    handleArea.left = rightZone.left - (zoneHeight * 2);
                    handleArea.bottom = rightZone.top + (zoneHeight * 2);
                    handleArea.right = rightZone.left + (zoneHeight * 2);
                    if (handleArea.contains((int) ev.getX(), (int) ev.getY())) {
                        resizeGravity = Gravity.TOP;
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    } else {
                        handleArea.top = rightZone.bottom - (zoneHeight * 2);
                        handleArea.left = rightZone.left - (zoneHeight * 2);
                        handleArea.bottom = rightZone.bottom + (zoneHeight * 2);
                        handleArea.right = rightZone.left + (zoneHeight * 2);
                        if (handleArea.contains((int) ev.getX(), (int) ev.getY())) {
                            resizeGravity = Gravity.BOTTOM;
                            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                    }
                    lastEvent = MotionEvent.obtain(ev);
                    dragMode = Gravity.RIGHT;
                } else if (bottomHitArea.contains((int) ev.getX(), (int) ev.getY())) {
                    lastEvent = MotionEvent.obtain(ev);
                    dragMode = Gravity.BOTTOM;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The finally block recycles the copied event even if saving or event reporting
                // throws.
                try {
                    // A gesture that began outside every zone saves nothing.
                    if (dragMode != 0) {
                        if (resizeGravity != 0) {
                            AppSwapApplication.sendEvent("settings", "edge", "resized", 1L);
                        } else {
                            AppSwapApplication.sendEvent("settings", "edge", "scrolled", 1L);
                        }
                        saveZones();
                    }
                    resizeGravity = 0;
                    dragMode = 0;
                } finally {
                    if (lastEvent != null) {
                        lastEvent.recycle();
                        lastEvent = null;
                    }
                }
                // If ACTION_DOWN returned false (no zone hit), the framework stops delivering the
                // gesture, so this branch only runs for a drag that began on a zone.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != 0) {
                    if (dragMode == Gravity.LEFT) {
                        if (resizeGravity == 0) {
                            // Drag keeps the height fixed and clamps the zone inside the view.
                            // Example: height 300, top 100, view height 1000, delta +800: top
                            // becomes 900, bottom 1200, which is clamped to 1000, so top becomes
                            // 700.
                            int size = leftZone.height();
                            // Compound assignment casts the float sum back to int, truncating
                            // toward zero.
                            leftZone.top += ev.getY() - lastEvent.getY();
                            leftZone.top = Math.max(0, leftZone.top);
                            leftZone.bottom = leftZone.top + size;
                            leftZone.bottom = Math.min(leftZone.bottom, getMeasuredHeight());
                            leftZone.top = leftZone.bottom - size;
                        } else if (resizeGravity == Gravity.TOP) {
                            // Top handle: the top edge follows the finger vertically and the inner
                            // edge follows it horizontally. The width is clamped to
                            // zoneHeight..3*zoneHeight (24..72 for zoneHeight 24). If the zone
                            // would be shorter than 3*zoneHeight, the top is pushed back to keep
                            // that minimum.
                            leftZone.top += ev.getY() - lastEvent.getY();
                            leftZone.right += ev.getX() - lastEvent.getX();
                            leftZone.right = Math.max(zoneHeight, Math.min(leftZone.right, zoneHeight * 3));
                            if (leftZone.height() < zoneHeight * 3) {
                                leftZone.top = leftZone.bottom - zoneHeight * 3;
                            }
                        } else if (resizeGravity == Gravity.BOTTOM) {
                            // Bottom handle: the same as the top handle, but the bottom edge moves
                            // and the minimum height is enforced by moving the bottom down.
                            leftZone.bottom += ev.getY() - lastEvent.getY();
                            leftZone.right += ev.getX() - lastEvent.getX();
                            leftZone.right = Math.max(zoneHeight, Math.min(leftZone.right, zoneHeight * 3));
                            if (leftZone.height() < zoneHeight * 3) {
                                leftZone.bottom = leftZone.top + zoneHeight * 3;
                            }
                        }
                    } else if (dragMode == Gravity.RIGHT) {
                        if (resizeGravity == 0) {
                            int size = rightZone.height();
                            rightZone.top += ev.getY() - lastEvent.getY();
                            rightZone.top = Math.max(0, rightZone.top);
                            rightZone.bottom = rightZone.top + size;
                            rightZone.bottom = Math.min(rightZone.bottom, getMeasuredHeight());
                            rightZone.top = rightZone.bottom - size;
                        } else if (resizeGravity == Gravity.TOP) {
                            rightZone.top += ev.getY() - lastEvent.getY();
                            rightZone.left += ev.getX() - lastEvent.getX();
                            // Only the inner left edge moves, so the width stays between
                            // zoneHeight and 3*zoneHeight measured from the view's right edge.
                            rightZone.left = Math.max(getMeasuredWidth() - zoneHeight * 3, Math.min(rightZone.left, getMeasuredWidth() - zoneHeight));
                            if (rightZone.height() < zoneHeight * 3) {
                                rightZone.top = rightZone.bottom - zoneHeight * 3;
                            }
                        } else if (resizeGravity == Gravity.BOTTOM) {
                            rightZone.bottom += ev.getY() - lastEvent.getY();
                            rightZone.left += ev.getX() - lastEvent.getX();
                            rightZone.left = Math.max(getMeasuredWidth() - zoneHeight * 3, Math.min(rightZone.left, getMeasuredWidth() - zoneHeight));
                            if (rightZone.height() < zoneHeight * 3) {
                                rightZone.bottom = rightZone.top + zoneHeight * 3;
                            }
                        }
                    } else if (dragMode == Gravity.BOTTOM) {
                        if (resizeGravity == 0) {
                            // Horizontal drag of the bottom zone, clamped to 0..view width with
                            // its width kept, in the same way as the vertical drag of the side
                            // zones.
                            int size = bottomZone.width();
                            bottomZone.left += ev.getX() - lastEvent.getX();
                            bottomZone.left = Math.max(0, bottomZone.left);
                            bottomZone.right = bottomZone.left + size;
                            bottomZone.right = Math.min(bottomZone.right, getMeasuredWidth());
                            bottomZone.left = bottomZone.right - size;
                            // Side-zone hit areas are refreshed at the start of each event
                            // instead.
                            updateHitAreas(getMeasuredHeight());
                        }
                    }
                    // The old copy is released before a new one is taken, so at most one copy is
                    // held at a time.
                    lastEvent.recycle();
                    lastEvent = MotionEvent.obtain(ev);
                    invalidate();
                }
                break;
        }
        // Returning true on ACTION_DOWN only when a zone was hit keeps the rest of the gesture
        // coming to this view.
        return dragMode != 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int hGravity = edgeGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vGravity = edgeGravity & Gravity.VERTICAL_GRAVITY_MASK;

        // Rounded rects take float bounds, an overload added in API 21, so older versions draw
        // plain rects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (hGravity == Gravity.LEFT || hGravity == Gravity.CENTER_HORIZONTAL) {
                // Side zones are drawn dotRadius taller at both ends, with dotRadius corners.
                canvas.drawRoundRect(leftZone.left,
                        leftZone.top - dotRadius,
                        leftZone.right,
                        leftZone.bottom + dotRadius,
                        dotRadius,
                        dotRadius, zonePaint);
                if (showTouchDot) {
                    // The x coordinate is half the zone's width, which is the strip's centre while
                    // its left edge is 0. The dot's vertical position uses touchProgress, which
                    // setTouch scales by the right zone's height.
                    canvas.drawCircle(leftZone.width() / 2, leftZone.top + touchProgress, touchRadius, dotPaint);
                }
            }
            if (hGravity == Gravity.RIGHT || hGravity == Gravity.CENTER_HORIZONTAL) {
                canvas.drawRoundRect(rightZone.left,
                        rightZone.top - dotRadius,
                        rightZone.right,
                        rightZone.bottom + dotRadius,
                        dotRadius,
                        dotRadius, zonePaint);
                if (showTouchDot) {
                    // The x coordinate is half the zone's width in from the view's right edge.
                    canvas.drawCircle(getMeasuredWidth() - rightZone.width() / 2, rightZone.top + touchProgress, touchRadius, dotPaint);
                }
            }
            if (vGravity == Gravity.BOTTOM) {
                // The bottom zone is drawn against the view's bottom edge using only its stored
                // height; its stored top is ignored.
                int top = this.getMeasuredHeight() - bottomZone.height();
                int bottom = this.getMeasuredHeight();
                // Extended dotRadius past each end horizontally rather than vertically.
                canvas.drawRoundRect(bottomZone.left - dotRadius, top, bottomZone.right + dotRadius, bottom, dotRadius, dotRadius, zonePaint);
                if (showTouchDot) {
                    canvas.drawCircle(bottomHitArea.left + bottomHitArea.width() / 2, top + touchProgress - rightZone.height() + bottomZone.height() * 2, touchRadius, dotPaint);
                }
            }
        } else {
            if (hGravity == Gravity.LEFT || hGravity == Gravity.CENTER_HORIZONTAL) {
                canvas.drawRect(leftZone.left,
                        leftZone.top,
                        leftZone.right,
                        leftZone.bottom, zonePaint);
                if (showTouchDot) {
                    canvas.drawCircle(leftZone.width() / 2, leftZone.top + touchProgress, touchRadius, dotPaint);
                }
            }
            if (hGravity == Gravity.RIGHT || hGravity == Gravity.CENTER_HORIZONTAL) {
                canvas.drawRect(rightZone.left,
                        rightZone.top,
                        rightZone.right,
                        rightZone.bottom, zonePaint);
                if (showTouchDot) {
                    canvas.drawCircle(getMeasuredWidth() - rightZone.width() / 2, rightZone.top + touchProgress, touchRadius, dotPaint);
                }
            }
            if (vGravity == Gravity.BOTTOM) {
                int top = this.getMeasuredHeight() - bottomZone.height();
                int bottom = this.getMeasuredHeight();
                canvas.drawRect(bottomZone.left - dotRadius, top, bottomZone.right + dotRadius, bottom, zonePaint);
                if (showTouchDot) {
                    // Centred horizontally on the bottom hit area, which spans the zone's left and
                    // right.
                    canvas.drawCircle(bottomHitArea.left + bottomHitArea.width() / 2, top + touchProgress - rightZone.height() + bottomZone.height() * 2, touchRadius, dotPaint);
                }
            }
        }
    }

    public void setEdgeGravity(int edgeGravity) {
        // Only drawing depends on this value; hit testing ignores it.
        this.edgeGravity = edgeGravity;
        invalidate();
    }

    public void setTouch(float f) {
        // Maps a fraction to pixels along the right zone's height, for example 0.5 on a 300px zone
        // gives 150. The same offset drives the dot on every side.
        touchProgress = rightZone.height() * f;
        invalidate();
    }

    /**
     * Run when the hint animation stops: the dot goes back to the zone top and touches move the
     * zones again.
     */
    static void resetTouch(QuickAccessView view) {
        // Package-level static, so code in the same package can call it without an instance
        // method.
        view.touchProgress = 0;
        view.showingHelp = false;
    }

    /**
     * Takes left and right zones given in screen terms, as the load methods give them, into view
     * coordinates like init does, then stores every zone.
     */
    public final void updateZones() {
        // Moves the zones in place; calling this twice without reloading would shift them twice.
        leftZone.offset(0, -topOffset);
        rightZone.offset(0, -topOffset);
        updateHitAreas(getMeasuredHeight());
        saveZones();
    }

    public final void cancelAnimator() {
        // Cancels and drops the reference, so repeated calls do nothing.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void setHeightProgress(int progress) {
        // Progress 50 gives 0. Example with zone_height 24px and progress 75: 25 * (80/24) = 83.3,
        // cast to 83, doubled to 166. The int cast happens before the doubling.
        additionalHeight = (int) ((progress - 50) * (80f / getResources().getDimension(R.dimen.zone_height))) * 2;
    }

    public void setWidthProgress(int progress) {
        // Progress 50 gives 0; the scale is 80 divided by 100dp in pixels, and the truncation is
        // applied before the doubling, as above.
        additionalLength = (int) ((progress - 50) * (80f / ThemeUtils.dpToPx(getContext(), 100.0F))) * 2;

    }

    public int getEdgeGravity() {
        return edgeGravity;
    }


}
