package net.calvivik.appswitch.activity;

import android.annotation.TargetApi;
import android.os.Build;

final class AdapterRefreshRunnable
  implements Runnable
{
  final AppSwapActivity activity;
  
  AdapterRefreshRunnable(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public final void run()
  {
    // isDestroyed exists from API 17 and is called there; below 17 the isFinishing check alone
    // guards the refresh.
    if ((!activity.isFinishing()) && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) || (!activity.isDestroyed()))) {
      activity.refreshIcons();
    }
  }
}
