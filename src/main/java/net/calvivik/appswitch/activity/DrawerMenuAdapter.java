/*
 * RecyclerView adapter that shows the drawer's menu items in list order, with one
 * DrawerItemViewHolder per row inflated from menu_item.
 */
package net.calvivik.appswitch.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.adapter.MenuItemViewHolder;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class DrawerMenuAdapter
  extends android.support.v7.widget.RecyclerView.Adapter
{
  final DrawerActivity drawer;
  /**
   * The constructor stores the list by reference. DrawerSwipeCallback swaps entries in it directly
   * and the view holders change items' hidden flags, so those changes show up here without
   * rebuilding the adapter.
   */
  final ArrayList<MenuAdapter.Item> items;
  
  public DrawerMenuAdapter(DrawerActivity drawer, ArrayList<MenuAdapter.Item> items)
  {
    this.drawer = drawer;
    this.items = items;
  }
  
  @Override
  public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position)
  {
    MenuItemViewHolder viewHolder = (MenuItemViewHolder)holder;
    MenuAdapter.Item item = items.get(position);
    // Binds the row using the icon font taken from the row's own context, and passes -1 as the
    // last argument.
    viewHolder.bindFullItem(ThemeUtils.getIconFont3(viewHolder.iconText.getContext()), item.type, item.value, item.hidden, item.count, -1);
    // The position is stored after binding so the holder's click handler can find its item in
    // items.
    viewHolder.position = position;
  }
  
  @Override
  public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new DrawerItemViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false));
  }
  
  @Override
  public final int getItemCount()
  {
    return items.size();
  }
}
