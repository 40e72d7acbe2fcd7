/*
 * Opens the search UI. In reversed-list mode it first hides the FAB, un-reverses the grid and pads
 * its top. It then starts the search, reloads the grid from a new AppQuery when an adapter is set,
 * and shows the search box with its text selected. The keyboard is shown 200 ms later by
 * ShowKeyboardRunnable.
 */
package net.calvivik.appswitch.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;

import net.calvivik.appswitch.adapter.AppIconAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.view.AppGridView;
import net.calvivik.lite.appswitch.R;

final class SearchOpenClickListener
  implements View.OnClickListener
{
  final AppSwapActivity activity;
  
  SearchOpenClickListener(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (AppSwapApplication.reverseList)
    {
      // INVISIBLE rather than GONE, so the FAB keeps its layout space.
      activity.t9Fab.setVisibility(View.INVISIBLE);
      activity.appGrid.getGridLayoutManager().setReverseLayout(false);
      // 48 dp of top padding, converted to pixels for the screen density.
      activity.appGrid.setPadding(0, ThemeUtils.dpToPx(activity, 48.0F), 0, 0);
    }
    activity.beginSearch();
    // Without an adapter, the reload and the scroll to the top are both skipped.
    if (((AppGridView)((CardView)activity.findViewById(R.id.main)).findViewById(R.id.icons)).getAdapter() != null)
    {
      ((AppIconAdapter)activity.appGrid.getAdapter()).setApps(new AppQuery().queryApps(), true);
      activity.appGrid.getGridLayoutManager().scrollToPosition(0);
    }
    activity.spacer.setVisibility(View.GONE);
    activity.searchWrapper.setVisibility(View.VISIBLE);
    // Selecting from 0 to the text length selects any previous query, so typed text replaces it.
    activity.searchInput.setSelection(0, activity.searchInput.getText().length());
    ((ViewGroup.MarginLayoutParams)activity.searchButton.getLayoutParams()).setMargins((int)activity.getResources().getDimension(R.dimen.cardview_radius), 0, 0, 0);
    TaskExecutors.postDelayed(new ShowKeyboardRunnable(this), 200L);
  }
}
