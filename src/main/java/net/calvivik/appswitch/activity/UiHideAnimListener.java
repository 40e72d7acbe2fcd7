package net.calvivik.appswitch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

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
      // The keypad is gone, so it gives up its layout space once the hide animation ends.
      activity.t9KeyPad.setVisibility(View.GONE);
      activity.restoreFab();
    }
  }
}
