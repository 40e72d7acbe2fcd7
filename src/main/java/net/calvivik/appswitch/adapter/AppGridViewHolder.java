/*
 * Holds one app icon view for the grid's RecyclerView and gives it the grid's own click and
 * long-click listeners, so the grid decides what a tap or long press does.
 */
package net.calvivik.appswitch.adapter;

import android.support.v7.widget.RecyclerView;

import net.calvivik.appswitch.view.AppGridView;
import net.calvivik.appswitch.view.AppIconView;

public final class AppGridViewHolder extends RecyclerView.ViewHolder
{
  final AppIconView iconView;
  
  public AppGridViewHolder(AppIconView view, AppGridView grid)
  {
    super(view);
    iconView = view;
    iconView.setOnClickListener(grid.getOnItemClickListener());
    iconView.setOnLongClickListener(grid.getOnItemLongClickListener());
  }
}
