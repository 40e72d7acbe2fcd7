package net.calvivik.appswitch.activity;

import android.view.View;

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
    // Checked again here because the activity may start finishing during the 200 ms delay.
    if (!listener.activity.isFinishing()) {
      listener.activity.t9KeyPad.findViewById(R.id.t9_table).setVisibility(View.VISIBLE);
    }
  }
}
