/*
 * Drag-sort callback for the drawer menu. When an item moves, it swaps the two entries in the
 * adapter's backing list and refreshes both rows. It logs a sort_settings event when a drag
 * starts, and does nothing when a drag ends.
 */
package net.calvivik.appswitch.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dragsort.recycler.helper.DragSortCallback;

import java.util.Collections;

import net.calvivik.appswitch.app.AppSwapApplication;

final class DrawerSwipeCallback
  extends DragSortCallback
{
  final DrawerActivity drawer;
  
  DrawerSwipeCallback(DrawerActivity drawerActivity, RecyclerView recyclerView, Activity activity)
  {
    super(recyclerView, activity);
    drawer = drawerActivity;
  }
  
  @Override
  protected final void onItemMoved(RecyclerView recyclerView, int from, int to)
  {
    // A move is ignored while the drawer menu or its adapter is not set.
    if ((drawer.drawerMenu != null) && (drawer.drawerMenu.getAdapter() != null))
    {
      DrawerMenuAdapter menuAdapter = (DrawerMenuAdapter)drawer.drawerMenu.getAdapter();
      // This is a swap, not a remove and insert: a move from 2 to 5 exchanges those two entries
      // and leaves 3 and 4 in place, so only the two changed positions are notified.
      Collections.swap(menuAdapter.items, from, to);
      menuAdapter.notifyItemChanged(to);
      menuAdapter.notifyItemChanged(from);
    }
  }
  
  @Override
  protected final void onDragEnd() {}
  
  @Override
  protected final void onDragStart(RecyclerView recyclerView)
  {
    AppSwapApplication.sendEvent("drawer", "sort_settings", null, 1L);
  }
}
