package net.calvivik.appswitch.activity;

import android.animation.Animator;

import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.lite.appswitch.R;

/**
 * Hides the T9 key table when an animation starts and shows it again 200 ms later, unless the
 * activity is already finishing.
 */
final class T9TableAnimListener
  implements Animator.AnimatorListener
{
  final AppSwapActivity activity;
  
  T9TableAnimListener(AppSwapActivity paramAppSwapActivity)
  {
    activity = paramAppSwapActivity;
  }
  
  @Override
  public final void onAnimationCancel(Animator paramAnimator) {}
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator) {}
  
  @Override
  public final void onAnimationRepeat(Animator paramAnimator) {}
  
  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
    if (!activity.isFinishing())
    {
      // 4 is View.INVISIBLE, so the table keeps its layout space while hidden.
      activity.t9KeyPad.findViewById(R.id.t9_table).setVisibility(4);
      TaskExecutors.postDelayed(new T9TableShowRunnable(this), 200L);
    }
  }
}
