package net.calvivik.appswitch.activity;

import android.widget.Filter;

final class GridFilterListener
  implements Filter.FilterListener
{
  final SearchTextWatcher watcher;
  final CharSequence filterText;
  
  GridFilterListener(SearchTextWatcher watcher, CharSequence filterText)
  {
    this.watcher = watcher;
    this.filterText = filterText;
  }
  
  @Override
  public final void onFilterComplete(int count)
  {
    // The match count is ignored; only an empty filter text scrolls the grid back to the top.
    if (filterText.toString().equals("")) {
      watcher.activity.appGrid.getGridLayoutManager().scrollToPosition(0);
    }
  }
}
