package net.calvivik.appswitch.activity;

import net.calvivik.lite.appswitch.R;

final class T9TableShowRunnable
  implements Runnable
{
  final T9TableAnimListener listener;
  
  T9TableShowRunnable(T9TableAnimListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void run()
  {
    // Checked again here because the activity may start finishing during the 200 ms delay; 0 is
    // View.VISIBLE.
    if (!listener.activity.isFinishing()) {
      listener.activity.t9KeyPad.findViewById(R.id.t9_table).setVisibility(0);
    }
  }
}
