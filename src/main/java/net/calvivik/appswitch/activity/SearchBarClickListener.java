package net.calvivik.appswitch.activity;

import android.view.View;

final class SearchBarClickListener
  implements View.OnClickListener
{
  final AppSwapActivity activity;
  
  SearchBarClickListener(AppSwapActivity paramAppSwapActivity)
  {
    activity = paramAppSwapActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Every click goes to the drawer layout; the clicked view is ignored.
    activity.drawerLayout.openDrawer(android.view.Gravity.START);
  }
}
