package net.calvivik.appswitch.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.adapter.MenuItemViewHolder;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

/**
 * Drawer menu adapter over a shared item list; DrawerSwipeCallback reorders this list and
 * DrawerItemViewHolder edits its items.
 */
final class DrawerMenuAdapter
  extends android.support.v7.widget.RecyclerView.Adapter
{
  final DrawerActivity drawer;
  final ArrayList items;
  
  public DrawerMenuAdapter(DrawerActivity paramDrawerActivity, ArrayList paramArrayList)
  {
    drawer = paramDrawerActivity;
    items = paramArrayList;
  }
  
  @Override
  public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder paramBp, int paramInt)
  {
    MenuItemViewHolder localMenuItemViewHolder = (MenuItemViewHolder)paramBp;
    MenuAdapter.Item localItem = (MenuAdapter.Item)items.get(paramInt);
    localMenuItemViewHolder.bindFullItem(ThemeUtils.getIconFont3(localMenuItemViewHolder.iconText.getContext()), localItem.type, localItem.value, localItem.hidden, localItem.count, -1);
    // The holder keeps its bound position so clicks can find their item in the list.
    localMenuItemViewHolder.position = paramInt;
  }
  
  @Override
  public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int viewType)
  {
    return new DrawerItemViewHolder(this, LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.menu_item, paramViewGroup, false));
  }
  
  @Override
  public final int getItemCount()
  {
    return items.size();
  }
}
