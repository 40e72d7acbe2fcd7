/*
 * Builds the main screen's deferred UI while the activity is not finishing: it inflates the
 * footer, secondary, header and T9 view stubs, stores the found widgets in the activity's fields,
 * applies theme-dependent colours and icons, and wires listeners. Each stage records a split on
 * the activity's startup timer. The timer is dumped in a finally block, so timings are logged even
 * when a step throws. scheduleActions runs only if the whole try block completes without an
 * exception.
 */
package net.calvivik.appswitch.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.T9KeyPad;
import net.calvivik.lite.appswitch.R;

final class ActivityInitRunnable
  implements Runnable
{
  final AppSwapActivity activity;
  
  ActivityInitRunnable(AppSwapActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    if (!activity.isFinishing())
    {
      try
      {
        activity.stopLoading();
        // findViewById returns null for a stub that was already inflated, since inflation removes
        // the stub from the hierarchy, or for one missing from the layout, so each inflate is
        // guarded.
        if (activity.findViewById(R.id.stub_footer) != null) {
          ((ViewStub)activity.findViewById(R.id.stub_footer)).inflate();
        }
        if (activity.findViewById(R.id.stub_secondary) != null) {
          ((ViewStub)activity.findViewById(R.id.stub_secondary)).inflate();
        }
        if (activity.findViewById(R.id.stub_header) != null) {
          ((ViewStub)activity.findViewById(R.id.stub_header)).inflate();
        }
        activity.burgerButton = ((TextView)activity.findViewById(R.id.burger));
        activity.burgerButton.setTypeface(ThemeUtils.getIconFont3(activity));
        // The listener is given this runnable and reaches the activity through its activity field.
        activity.burgerButton.setOnClickListener(new BurgerClickListener(this));
        // When the theme's primary colour equals m_white, the burger text is set to black_70; any
        // other primary colour keeps the colour set in the layout.
        if (ThemeUtils.getPrimaryColor(activity) == activity.getResources().getColor(R.color.m_white)) {
          activity.burgerButton.setTextColor(activity.getResources().getColor(R.color.black_70));
        }
        activity.startupTimer.addSplit("inflate footer header secondary stub");
        if (activity.findViewById(R.id.stub_t9) != null) {
          ((ViewStub)activity.findViewById(R.id.stub_t9)).inflate();
        }
        // The keypad can be looked up only after stub_t9 has been inflated, and setupT9Keys is
        // called on it immediately.
        activity.t9KeyPad = ((T9KeyPad)activity.findViewById(R.id.t9));
        activity.setupT9Keys();
        activity.startupTimer.addSplit("inflate t9 stub");
        activity.searchButton = ((ImageView)activity.findViewById(R.id.search_button));
        activity.searchInput = ((EditText)activity.findViewById(R.id.search));
        activity.searchWrapper = activity.findViewById(R.id.search_wrapper);
        activity.searchClearButton = ((ImageView)activity.findViewById(R.id.search_clear));
        // The same m_white check swaps the clear icon for ic_clear_light.
        if (ThemeUtils.getPrimaryColor(activity) == activity.getResources().getColor(R.color.m_white)) {
          activity.searchClearButton.setImageResource(R.drawable.ic_clear_light);
        }
        activity.adjustIconsForThemeTop();
        activity.startupTimer.addSplit("adjustIconsForThemeTop");
        activity.spacer = activity.findViewById(R.id.spacer);
        activity.t9ButtonImage = ((ImageView)activity.findViewById(R.id.t9_button_image_view));
        activity.swipeView = ((android.support.v4.widget.SwipeRefreshLayout)activity.findViewById(R.id.swipe_view));
        activity.t9Fab = ((FloatingActionButton)activity.findViewById(R.id.fab_t9));
        activity.searchButton.setEnabled(true);
        // All search views are assigned and the search button is enabled before configureSearch is
        // called.
        activity.configureSearch();
        activity.startupTimer.addSplit("configureSearch");
        // With the FAB disabled, t9Fab is set to GONE and prepareFab is not called for the app
        // grid.
        if (!activity.fabDisabled) {
          activity.prepareFab(activity.appGrid);
        } else {
          activity.t9Fab.setVisibility(View.GONE);
        }
        activity.startupTimer.addSplit("prepareFab");
        // A failure in hackSwipeView is reported and swallowed, so the rest of the setup still
        // runs.
        try
        {
          activity.hackSwipeView();
          activity.startupTimer.addSplit("hackSwipeView");
        }
        catch (Exception e)
        {
          CrashReporter.report(e);
        }
        // The FAB is first hidden without animation, then shown with animation unless noBar is
        // set; if noBar is set it stays hidden.
        activity.t9Fab.hide(false);
        if (!AppSwapApplication.noBar) {
          activity.t9Fab.show(true);
        }
        activity.adjustIconsForThemeBottom();
        activity.startupTimer.addSplit("adjustIconsForThemeBottom");
        activity.attachListeners();
        activity.startupTimer.addSplit("attachListeners");
        // When skipInputOpen is set, openInputIfNecessary is not called, but its timer split is
        // still recorded.
        if (!activity.skipInputOpen) {
          activity.openInputIfNecessary();
        }
        activity.startupTimer.addSplit("openInputInNecessary");
      }
      finally
      {
        activity.startupTimer.dumpToLog();
      }
      activity.scheduleActions();
    }
  }
}
