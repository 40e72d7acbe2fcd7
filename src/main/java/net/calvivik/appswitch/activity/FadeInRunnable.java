/*
 * Sets the activity's fade view to full opacity unless the activity is finishing.
 */
package net.calvivik.appswitch.activity;

final class FadeInRunnable
  implements Runnable
{
  final AppSwapActivity activity;
  
  FadeInRunnable(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    if (!activity.isFinishing()) {
      activity.fadeView.setAlpha(1.0F);
    }
  }
}
