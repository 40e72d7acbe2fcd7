package net.calvivik.appswitch.adapter;

import net.calvivik.appswitch.activity.AppSwapActivity;

final class CloseMenuRunnable
  implements Runnable
{
  final MenuItemViewHolder outer;
  
  CloseMenuRunnable(MenuItemViewHolder paramMenuItemViewHolder)
  {
    outer = paramMenuItemViewHolder;
  }
  
  /**
   * Only posted from branches where the context is an AppSwapActivity, so this cast holds.
   */
  @Override
  public final void run()
  {
    ((AppSwapActivity)outer.iconText.getContext()).closeMenu();
  }
}
