/*
 * Passes a long press on a T9 key to the activity and returns true, which consumes the event so no
 * click follows it.
 */
package net.calvivik.appswitch.activity;

import android.view.View;

final class T9LongClickListener
  implements View.OnLongClickListener
{
  final AppSwapActivity activity;
  
  T9LongClickListener(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onLongClick(View view)
  {
    activity.onT9LongClick(view);
    return true;
  }
}
