/*
 * A frame around the card (R.id.main) and an optional T9 pad that lets a horizontal swipe drag
 * both sideways to reveal a quick-swipe indicator at the start or end edge. Touches go through a
 * GestureDetector, and activeGravity records which way the current gesture was classified. A fast
 * fling away from the origin locks the view and drives a rebound spring off screen, and
 * onSpringUpdate() launches that indicator's app when the spring arrives. Otherwise snapBack()
 * springs the card back to 0. setActive(true) must run before swiping works, because it finds the
 * card and creates the detector and both indicators. A tap outside the mini card closes the
 * activity or hands the touch to SwipeUpService.
 */
package net.calvivik.appswitch.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public class CardFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener, com.facebook.rebound.SpringListener {

  private GestureDetector gestureDetector;
  private QuickSwipeIndicator endDrawer;
  private QuickSwipeIndicator startDrawer;
  /**
   * Running sum of distanceX since the down. It is positive when the finger moves left, which
   * engages START and moves the card left by the same amount.
   */
  private float scrollOffset;
  private float swipeThreshold;
  /**
   * Per-gesture direction: NO_GRAVITY until classified, START or END once an indicator is engaged,
   * and TOP when the gesture is vertical or no indicator is active. Only onDown() clears it, so a
   * TOP gesture never engages an indicator.
   */
  private int activeGravity;
  private CardView card;
  public com.facebook.rebound.Spring spring;
  private T9KeyPad t9Pad;
  private boolean active;
  /**
   * Set by a fling that starts a launch. Only setActive(true) clears it, and until then all
   * touches go to the superclass.
   */
  private boolean locked;
  boolean flung;
  /**
   * True from a launch fling until onSpringUpdate() launches the app.
   */
  private boolean animating;
  final Paint paint;
  final Paint scrimPaint;

  /**
   * Each constructor creates its own SpringSystem and sets the scrim alpha from the current
   * cardAlpha.
   */
  public CardFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    activeGravity = Gravity.NO_GRAVITY;
    spring = com.facebook.rebound.SpringSystem.create().createSpring();
    active = false;
    locked = false;
    paint = new Paint();
    paint.setAntiAlias(true);
    scrimPaint = new Paint();
    scrimPaint.setColor(ThemeUtils.getWhiteColor(getContext()));
    scrimPaint.setAlpha(AppSwapApplication.cardAlpha);
    scrimPaint.setAntiAlias(true);
    installClickListener();
  }

  public CardFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    activeGravity = Gravity.NO_GRAVITY;
    spring = com.facebook.rebound.SpringSystem.create().createSpring();
    active = false;
    locked = false;
    paint = new Paint();
    paint.setAntiAlias(true);
    scrimPaint = new Paint();
    scrimPaint.setColor(ThemeUtils.getWhiteColor(getContext()));
    scrimPaint.setAlpha(AppSwapApplication.cardAlpha);
    scrimPaint.setAntiAlias(true);
    installClickListener();
  }

  /**
   * Registering a click listener also makes this view clickable, so super.onTouchEvent() consumes
   * touches that reach it.
   */
  private void installClickListener() {
    setOnClickListener(new EmptyClickListener(this));
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The indicators exist only after setActive(true), so they are reset only when active.
    if (active) {
      endDrawer.resetPosition();
      startDrawer.resetPosition();
    }
  }

  /**
   * Swiping turns on only when both on and enabledFlag are true.
   */
  public void setActive(boolean on) {
    // Swipe stays off while enabledFlag ("enable") is false, even when asked to turn on.
    active = on && AppSwapApplication.enabledFlag;
    if (active) {
      // Removing every listener before adding this one keeps repeated calls from registering it
      // twice.
      spring.removeAllListeners();
      spring.setCurrentValue(0.0);
      spring.addListener(this);
      card = (CardView) findViewById(R.id.main);
      t9Pad = (T9KeyPad) findViewById(R.id.t9);
      gestureDetector = new GestureDetector(getContext(), this);
      swipeThreshold = getResources().getDimension(R.dimen.swipe_threshold);
      // ViewGroups skip onDraw() by default, and the indicators are drawn there.
      setWillNotDraw(false);
      // This runs after the card lookup because the overridden setTranslationX() dereferences
      // card.
      setTranslationX(0.0F);
      endDrawer = new QuickSwipeIndicator(this, ShortcutStore.endShortcuts, Gravity.END);
      startDrawer = new QuickSwipeIndicator(this, ShortcutStore.startShortcuts, Gravity.START);
      locked = false;
      animating = false;
      flung = false;
      scrollOffset = 0.0F;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean intercept = false;
    if (!active || locked) {
      return super.onInterceptTouchEvent(event);
    }
    // A new gesture stops a running spring and starts its offset from the spring's value, so the
    // card does not jump.
    if (isMoving()  && event.getAction() != MotionEvent.ACTION_DOWN) {
      spring.setAtRest();
      scrollOffset = (float) spring.getCurrentValue();
      activeGravity = Gravity.NO_GRAVITY;
    }
    // On a down, onDown() returns true but no indicator is engaged yet, so children still get the
    // down. Once onScroll() engages START or END it returns true, and this view takes over the
    // gesture.
    if (gestureDetector.onTouchEvent(event) && (activeGravity == Gravity.START || activeGravity == Gravity.END || super.onInterceptTouchEvent(event))) {
      intercept = true;
    }
    return intercept;
  }

  private boolean isMoving() {
    return !spring.isAtRest() || spring.systemShouldAdvance();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!active || locked || (isMoving() && event.getAction() == MotionEvent.ACTION_DOWN)){
      return super.onTouchEvent(event);
    }
    if (event.getAction() == MotionEvent.ACTION_UP ||
        event.getAction() == MotionEvent.ACTION_CANCEL) {
      // Queued on every up or cancel before the detector sees that event.
      TaskExecutors.postToMain(new DelayedCollapse(this));
    }
    return gestureDetector.onTouchEvent(event);
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Returning true claims the down, so the rest of the gesture reaches this view's detector.
    scrollOffset = 0.0F;
    activeGravity = Gravity.NO_GRAVITY;
    animating = false;
    flung = false;
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {}

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
    View miniWrapper = findViewById(R.id.mini_card_wrapper);
    View miniDrawer = findViewById(R.id.mini_drawer);
    // Only in mini or quick-access mode. The wrapper is tested in screen coordinates, for example
    // a wrapper at (100,400) of size 800x600 covers 100..900 by 400..1000. The mini drawer is
    // tested against this view's local coordinates.
    if (miniWrapper != null && (AppSwapApplication.miniMode || AppSwapApplication.quickAccess)) {
      int[] coords = new int[2];
      miniWrapper.getLocationOnScreen(coords);
      Rect rect = new Rect(coords[0], coords[1],
          coords[0] + miniWrapper.getMeasuredWidth(),
          coords[1] + miniWrapper.getMeasuredHeight());
      if (!rect.contains((int) event.getRawX(), (int)event.getRawY())) {
        boolean outside = true;
        if (miniDrawer != null) {
          miniDrawer.getHitRect(rect);
          if (rect.contains((int) event.getX(), (int)event.getY())) {
            outside = false;
          }
        }
        if (outside) {
          if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
          } else {
            SwipeUpService.handleOutsideTouch(getContext(), event);
          }
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // Classification is done once per gesture. For example, with a 24px threshold, three
    // horizontal moves of 10px give 30 > 24; that engages START if the start indicator is active
    // and TOP otherwise. A vertical-dominant first move sets TOP at once.
    scrollOffset += distanceX;
    if (Math.abs(distanceX) > Math.abs(distanceY)
        && activeGravity == Gravity.NO_GRAVITY) {
      if (Math.abs(scrollOffset) > swipeThreshold) {
        if (scrollOffset < 0.0F) {
          if (endDrawer != null && e1 != null && endDrawer.isActive()) {
            activeGravity = Gravity.END;
            // The indicator is placed at the Y of the initial touch.
            endDrawer.setY(e1.getY());
          }
          else {
            activeGravity = Gravity.TOP;
          }
        } else if (scrollOffset > 0.0F) {
          if (startDrawer != null && e1 != null &&  startDrawer.isActive()) {
            activeGravity = Gravity.START;
              startDrawer.setY(e1.getY());
          } else {
            activeGravity = Gravity.TOP;
          }
        }
      }
    } else if (activeGravity == Gravity.NO_GRAVITY) {
      activeGravity = Gravity.TOP;
    }
    // The card follows the finger only when an edge is engaged and its shortcut list is non-null.
    // Returning false otherwise keeps the gesture from being intercepted.
    if (activeGravity == Gravity.END && ShortcutStore.endShortcuts != null
        || activeGravity == Gravity.START && ShortcutStore.startShortcuts != null) {
      spring.setAtRest();
      setTranslationX(scrollOffset * -1.0F);
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void setTranslationX(float value) {
    if(t9Pad == null) {
      t9Pad = (T9KeyPad) findViewById(R.id.t9);
    }
    if (t9Pad != null) {
      t9Pad.setTranslationX(value);
    }
    card.setTranslationX(value);
    if (activeGravity == Gravity.END) {
      if (endDrawer != null) {
        endDrawer.moveHorizontally(card.getTranslationX());
        invalidate();
      }
    }
    else {
      if (startDrawer != null) {
        startDrawer.moveHorizontally(card.getTranslationX());
        invalidate();
      }
    }
  }

  @Override
  public void onLongPress(MotionEvent e) {}

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    flung = true;
    // A fling with the card still at 0 is ignored.
    if (card.getTranslationX() == 0.0F) {
      return false;
    }
    // The fling must beat min_velocity and move away from the origin. With END engaged the card
    // sits at a positive X, so a leftward (negative) fling snaps it back instead. A fast fling
    // while gravity is TOP or NO_GRAVITY does nothing.
    if (Math.abs(velocityX) > getResources().getDimension(R.dimen.min_velocity)
        && (!(velocityX < 0.0F) || activeGravity != Gravity.END)
        && (!(velocityX > 0.0F) || activeGravity != Gravity.START)) {
      if (activeGravity == Gravity.END || activeGravity == Gravity.START) {
        locked = true;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        spring.setAtRest();
        spring.setCurrentValue(card.getTranslationX());
        spring.setVelocity(velocityX);
        // fling the card off screen on the side of the open drawer
        if (activeGravity == Gravity.END) {
          // For example, END with the card at 180px and velocity 2500 springs it to the screen
          // width, say 1080; START springs it to the negative width.
          spring.setEndValue(metrics.widthPixels);
        } else {
          spring.setEndValue(-metrics.widthPixels);
        }
        animating = true;
      }
    } else {
      snapBack(velocityX);
    }
    return false;
  }

  /**
   * Restarts the spring from the card's current translation, keeping the fling velocity, and sends
   * it to 0.
   */
  final void snapBack(float velocityX) {
    spring.setAtRest();
    spring.setCurrentValue(card.getTranslationX());
    spring.setVelocity(velocityX);
    spring.setEndValue(0.0);
  }

  /**
   * Copies the spring's current value onto the card, the engaged drawer and the T9 pad. animating
   * is cleared before launchApp() so a later update cannot launch twice.
   */
  @Override
  public final void onSpringUpdate(com.facebook.rebound.Spring spring) {
    invalidate();
    card.setTranslationX((float) spring.getCurrentValue());
    if (activeGravity == Gravity.END && endDrawer != null) {
      endDrawer.moveHorizontally(this.card.getTranslationX());
    } else if (activeGravity == Gravity.START && startDrawer != null) {
      startDrawer.moveHorizontally(this.card.getTranslationX());
    }
    if (t9Pad != null) {
      t9Pad.setTranslationX((float) spring.getCurrentValue());
    }
    if (!animating) {
      return;
    }
    // END moves toward +width and START toward -width, hence >= for one and <= for the other.
    // setAtRest() stops further updates, and locked stays true.
    if (activeGravity == Gravity.END && spring.getCurrentValue() >= spring.getEndValue()) {
      animating = false;
      endDrawer.launchApp();
      this.spring.setAtRest();
    } else if (activeGravity == Gravity.START && spring.getCurrentValue() <= spring.getEndValue()) {
      animating = false;
      startDrawer.launchApp();
      this.spring.setAtRest();
    }
  }

  @Override
  public void onSpringAtRest(com.facebook.rebound.Spring spring) {}

  @Override
  public void onSpringActivate(com.facebook.rebound.Spring spring) {}

  @Override
  public void onSpringEndStateChange(com.facebook.rebound.Spring spring) {}

  /**
   * Runs before children are drawn, so the indicators appear under the card and the pad.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    if (active) {
      if (endDrawer != null) {
        endDrawer.draw(canvas);
      }
      if (startDrawer != null) {
        startDrawer.draw(canvas);
      }
    }
  }
}
