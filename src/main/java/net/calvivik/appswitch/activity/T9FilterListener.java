/*
 * After each T9 filter pass, enables and dims the keypad according to the match count: digits 1 to
 * 9 need more than one match, while submit needs at least one. Disabled keys are drawn at 0.3
 * alpha and enabled keys at full alpha.
 */
package net.calvivik.appswitch.activity;

import android.widget.Filter;

import net.calvivik.lite.appswitch.R;

class T9FilterListener
  implements Filter.FilterListener
{
  final AppSwapActivity activity;
  
  T9FilterListener(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFilterComplete(int count)
  {
    // Digit keys stay usable only while more than one app matches
    activity.findViewById(R.id.t9_1).setEnabled(count > 1);
    activity.findViewById(R.id.t9_2).setEnabled(count > 1);
    activity.findViewById(R.id.t9_3).setEnabled(count > 1);
    activity.findViewById(R.id.t9_4).setEnabled(count > 1);
    activity.findViewById(R.id.t9_5).setEnabled(count > 1);
    activity.findViewById(R.id.t9_6).setEnabled(count > 1);
    activity.findViewById(R.id.t9_7).setEnabled(count > 1);
    activity.findViewById(R.id.t9_8).setEnabled(count > 1);
    activity.findViewById(R.id.t9_9).setEnabled(count > 1);
    // Submit has a lower threshold than the digits: a count of 1 disables digits 1 to 9 but leaves
    // submit enabled.
    activity.findViewById(R.id.t9_submit).setEnabled(count != 0);
    // The alpha values follow the enabled flags: with count 0 every key, submit included, is at
    // 0.3, and with count 3 every key is at 1.0.
    activity.findViewById(R.id.t9_1).setAlpha(count > 1 ? 1.0F : 0.3F);
    activity.findViewById(R.id.t9_2).setAlpha(count > 1 ? 1.0F : 0.3F);
    activity.findViewById(R.id.t9_3).setAlpha(count > 1 ? 1.0F : 0.3F);
    activity.findViewById(R.id.t9_4).setAlpha(count > 1 ? 1.0F : 0.3F);
    activity.findViewById(R.id.t9_5).setAlpha(count > 1 ? 1.0F : 0.3F);
    activity.findViewById(R.id.t9_6).setAlpha(count > 1 ? 1.0F : 0.3F);
    activity.findViewById(R.id.t9_7).setAlpha(count > 1 ? 1.0F : 0.3F);
    activity.findViewById(R.id.t9_8).setAlpha(count > 1 ? 1.0F : 0.3F);
    activity.findViewById(R.id.t9_9).setAlpha(count > 1 ? 1.0F : 0.3F);
    activity.findViewById(R.id.t9_submit).setAlpha(count == 0 ? 0.3F : 1.0F);
    // Only an empty T9 input calls scrollToPosition(0) on the grid.
    if (activity.t9Input.toString().equals("")) {
      // This scrolls the grid itself, not its layout manager.
      activity.appGrid.scrollToPosition(0);
    }
  }
}
