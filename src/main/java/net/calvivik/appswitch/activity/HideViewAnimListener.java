package net.calvivik.appswitch.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimListener
  implements Animation.AnimationListener
{
  final AppSwapActivity activity;
  final View view;
  
  HideViewAnimListener(AppSwapActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // The view is gone whether or not the activity is finishing, as no isFinishing check
    // is made here.
    view.setVisibility(View.GONE);
    activity.restoreFab();
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation) {}
}
