/*
 * Shows the soft keyboard for the activity's search input, which it reaches through the listener
 * that posted this runnable.
 */
package net.calvivik.appswitch.activity;

import net.calvivik.appswitch.settings.ThemeUtils;

final class ShowKeyboardRunnable
  implements Runnable
{
  final SearchOpenClickListener parent;
  
  ShowKeyboardRunnable(SearchOpenClickListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void run()
  {
    ThemeUtils.showKeyboard(parent.activity.searchInput);
  }
}
