/*
 * Animator listener for the T9 keypad: when an animation starts and the activity is not finishing,
 * it hides the T9 table and posts T9TableShowRunnable to show it again 200 ms later. Cancel, end
 * and repeat do nothing.
 */
package net.calvivik.appswitch.activity;

import android.animation.Animator;
import android.view.View;

import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.lite.appswitch.R;

final class T9TableAnimListener
  implements Animator.AnimatorListener
{
  final AppSwapActivity activity;
  
  T9TableAnimListener(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onAnimationCancel(Animator animator) {}
  
  @Override
  public final void onAnimationEnd(Animator animator) {}
  
  @Override
  public final void onAnimationRepeat(Animator animator) {}
  
  @Override
  public final void onAnimationStart(Animator animator)
  {
    if (!activity.isFinishing())
    {
      // The table is made invisible, so it keeps its layout space while hidden.
      activity.t9KeyPad.findViewById(R.id.t9_table).setVisibility(View.INVISIBLE);
      // The table is shown again 200 ms after the animation starts, whatever the animation's
      // length and even if it is cancelled.
      TaskExecutors.postDelayed(new T9TableShowRunnable(this), 200L);
    }
  }
}
