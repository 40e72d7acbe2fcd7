/*
 * Closes the side menu of the activity that owns the holder's view; scheduleDismiss posts it 200
 * ms after a menu action.
 */
package net.calvivik.appswitch.adapter;

import net.calvivik.appswitch.activity.AppSwapActivity;

final class CloseMenuRunnable
  implements Runnable
{
  final MenuItemViewHolder holder;
  
  CloseMenuRunnable(MenuItemViewHolder menuItemViewHolder)
  {
    holder = menuItemViewHolder;
  }
  
  @Override
  public final void run()
  {
    ((AppSwapActivity)holder.iconText.getContext()).closeMenu();
  }
}
