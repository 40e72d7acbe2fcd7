/*
 * Pull-to-refresh handler. With the FAB disabled it calls onPullDown. Otherwise, when the grid is
 * not editing, it opens search if fabType is t9 or t9_bar, and the T9 pad for any other fabType.
 * The finally block always stops the refresh spinner, even if a handler throws.
 */
package net.calvivik.appswitch.activity;

import net.calvivik.appswitch.app.AppSwapApplication;

final class PullRefreshListener
  implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
{
  final AppSwapActivity activity;
  
  PullRefreshListener(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onRefresh()
  {
    try
    {
      if (activity.fabDisabled) {
        activity.onPullDown();
      } else if (!activity.appGrid.isEditing()) {
        if (("t9".equals(AppSwapApplication.fabType)) || ("t9_bar".equals(AppSwapApplication.fabType)))
        {
          AppSwapApplication.sendView("pull_search");
          activity.searchClickListener.onClick(activity.searchButton);
        }
        else
        {
          AppSwapApplication.sendView("pull_t9");
          activity.onT9Button(activity.t9Fab);
        }
      }
    }
    finally
    {
      activity.swipeView.setRefreshing(false);
    }
  }
}
