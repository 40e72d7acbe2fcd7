/*
 * Saves the quick access switch. It updates the controls, writes the switch state to the
 * quick_access preference with a synchronous commit, and then has the application reload its
 * preferences so it sees the new value.
 */
package net.calvivik.appswitch.activity;

import android.view.View;

import net.calvivik.appswitch.app.AppSwapApplication;

final class QuickAccessSaveClickListener
  implements View.OnClickListener
{
  final QuickAccessActivity activity;
  
  QuickAccessSaveClickListener(QuickAccessActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    activity.updateControls();
    activity.prefs.edit().putBoolean("quick_access", activity.enableSwitch.isChecked()).commit();
    AppSwapApplication.getInstance().loadPreferences();
  }
}
