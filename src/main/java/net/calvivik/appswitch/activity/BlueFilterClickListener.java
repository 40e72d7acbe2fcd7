package net.calvivik.appswitch.activity;

import android.view.View;

import net.calvivik.lite.appswitch.R;

final class BlueFilterClickListener
  implements View.OnClickListener
{
  final AppSwapActivity activity;
  
  BlueFilterClickListener(AppSwapActivity paramAppSwapActivity)
  {
    activity = paramAppSwapActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Passes the clicked view, the app grid, the "BLUE_FILTER" key and the blue colour to the
    // activity.
    activity.selectFilter(paramView, activity.appGrid, "BLUE_FILTER", R.color.m_blue);
  }
}
