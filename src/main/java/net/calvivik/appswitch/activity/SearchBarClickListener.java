/*
 * Click handler that opens the activity's drawer layout from the start edge, which is the left
 * side in left-to-right layouts.
 */
package net.calvivik.appswitch.activity;

import android.view.View;

final class SearchBarClickListener
  implements View.OnClickListener
{
  final AppSwapActivity activity;
  
  SearchBarClickListener(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    activity.drawerLayout.openDrawer(android.view.Gravity.START);
  }
}
