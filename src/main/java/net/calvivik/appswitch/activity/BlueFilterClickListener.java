/*
 * Click handler that passes the clicked view and the activity's app grid to selectFilter with the
 * BLUE_FILTER key and the m_blue colour.
 */
package net.calvivik.appswitch.activity;

import android.view.View;

import net.calvivik.lite.appswitch.R;

final class BlueFilterClickListener
  implements View.OnClickListener
{
  final AppSwapActivity activity;
  
  BlueFilterClickListener(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    activity.selectFilter(view, activity.appGrid, "BLUE_FILTER", R.color.m_blue);
  }
}
