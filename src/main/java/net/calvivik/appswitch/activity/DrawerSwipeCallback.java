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
  
  DrawerSwipeCallback(DrawerActivity paramDrawerActivity, RecyclerView paramRecyclerView, Activity paramActivity)
  {
    super(paramRecyclerView, paramActivity, '\0');
    drawer = paramDrawerActivity;
  }
  
  @Override
  protected final void onItemMoved(RecyclerView paramRecyclerView, int paramInt1, int paramInt2)
  {
    // Each move swaps the two items in the adapter's list; nothing happens while the menu or its
    // adapter is absent.
    if ((drawer.drawerMenu != null) && (drawer.drawerMenu.getAdapter() != null))
    {
      DrawerMenuAdapter localDrawerMenuAdapter = (DrawerMenuAdapter)drawer.drawerMenu.getAdapter();
      Collections.swap(localDrawerMenuAdapter.items, paramInt1, paramInt2);
      localDrawerMenuAdapter.notifyItemChanged(paramInt2);
      localDrawerMenuAdapter.notifyItemChanged(paramInt1);
    }
  }
  
  @Override
  protected final void onDragEnd() {}
  
  @Override
  protected final void onDragStart(RecyclerView paramRecyclerView)
  {
    // Only the start of a drag is reported; the end of a drag sends nothing.
    AppSwapApplication.sendEvent("drawer", "sort_settings", null, 1L);
  }
}
