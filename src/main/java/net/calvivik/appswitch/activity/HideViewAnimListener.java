package net.calvivik.appswitch.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimListener
  implements Animation.AnimationListener
{
  final AppSwapActivity activity;
  final View view;
  
  HideViewAnimListener(AppSwapActivity paramAppSwapActivity, View paramView)
  {
    activity = paramAppSwapActivity;
    view = paramView;
  }
  
  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // 8 is View.GONE; this runs whether or not the activity is finishing, as no isFinishing check
    // is made here.
    view.setVisibility(8);
    activity.restoreFab();
  }
  
  @Override
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  @Override
  public final void onAnimationStart(Animation paramAnimation) {}
}
