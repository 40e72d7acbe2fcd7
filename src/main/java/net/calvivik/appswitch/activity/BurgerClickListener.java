/*
 * Handles taps on the burger button. While the app grid is editing, it leaves edit mode, and if
 * the edit mode is 2 it first requests tags. Otherwise it opens the drawer from the start edge.
 */
package net.calvivik.appswitch.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.lite.appswitch.R;

final class BurgerClickListener
  implements View.OnClickListener
{
  final ActivityInitRunnable parent;
  
  BurgerClickListener(ActivityInitRunnable parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (parent.activity.appGrid.isEditing())
    {
      if (parent.activity.appGrid.getEditMode() == 2) {
        RealmActionReceiver.requestTags();
      }
      parent.activity.exitEditMode();
      // Returning here means that a tap during editing never opens the drawer.
      return;
    }
    ((DrawerLayout)parent.activity.findViewById(R.id.drawer)).openDrawer(android.view.Gravity.START);
  }
}
