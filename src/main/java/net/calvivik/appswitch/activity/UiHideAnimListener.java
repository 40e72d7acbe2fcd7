package net.calvivik.appswitch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class UiHideAnimListener
  extends AnimatorListenerAdapter
{
  final AppSwapActivity activity;
  
  UiHideAnimListener(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    if (!activity.isFinishing())
    {
      // 8 is View.GONE, so the keypad gives up its layout space once the hide animation ends.
      activity.t9KeyPad.setVisibility(8);
      activity.restoreFab();
    }
  }
}
