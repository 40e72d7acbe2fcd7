package net.calvivik.appswitch.activity;

import android.view.View;

final class T9LongClickListener
  implements View.OnLongClickListener
{
  final AppSwapActivity activity;
  
  T9LongClickListener(AppSwapActivity paramAppSwapActivity)
  {
    activity = paramAppSwapActivity;
  }
  
  @Override
  public final boolean onLongClick(View paramView)
  {
    activity.onT9LongClick(paramView);
    // Always reports the long click as consumed, so no normal click follows it.
    return true;
  }
}
