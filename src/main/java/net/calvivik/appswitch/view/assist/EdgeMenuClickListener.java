/*
 * Handles the four items of the edge popup menu: opening the main activity, opening the
 * quick-access setup screen, turning quick access off, and restarting the edge service. While the
 * quick-access screen is already open, each item only shows a toast. Otherwise it first records an
 * event through AppSwapApplication.sendEvent. For the two activity items it then reloads
 * preferences and clears the app-wide mini-mode flag before starting the activity in a new task.
 * Every intent, toast and preference access uses the context of the edge view, which is reached
 * through the owning long-click listener.
 */
package net.calvivik.appswitch.view.assist;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.activity.QuickAccessActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

final class EdgeMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Gives access to the edge view whose context every action uses.
     */
    final EdgeLongClickListener owner;

    EdgeMenuClickListener(EdgeLongClickListener edgeLongClickListener) {
        owner = edgeLongClickListener;

    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.edge_launch) {
            // While the quick-access screen is open, the item shows a toast of its matching string
            // instead of acting.
            if (QuickAccessActivity.isOpen()) {
                ThemeUtils.toast(owner.edgeView.getContext(), R.string.edge_launch);
            } else {
                AppSwapApplication.sendEvent("menu", "edge", "edge_launch", 1L);
                final Intent activityIntent = new Intent(owner.edgeView.getContext(),
                        AppSwapActivity.class);
                // The flag lets startActivity work from a context that is not an activity, where
                // Android otherwise throws.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.putExtra("net.calvivik.lite.appswitch", 4380000);
                activityIntent.putExtra("FROM_SERVICE", true);
                AppSwapApplication.getInstance().loadPreferences();
                // Clearing the flag after the preference reload keeps it false whatever the reload
                // sets.
                AppSwapApplication.miniMode = false;
                owner.edgeView.getContext().startActivity(activityIntent);
            }
        } else if (menuItem.getItemId() == R.id.edge_setup) {
            if (QuickAccessActivity.isOpen()) {
                ThemeUtils.toast(owner.edgeView.getContext(), R.string.edge_setup);
            } else {
                AppSwapApplication.sendEvent("menu", "edge", "edge_setup", 1L);
                final Intent activityIntent = new Intent(owner.edgeView.getContext(),
                        QuickAccessActivity.class);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppSwapApplication.getInstance().loadPreferences();
                AppSwapApplication.miniMode = false;
                owner.edgeView.getContext().startActivity(activityIntent);
            }
        } else if (menuItem.getItemId() == R.id.edge_exit) {
            if (QuickAccessActivity.isOpen()) {
                ThemeUtils.toast(owner.edgeView.getContext(), R.string.edge_exit);
            } else {
                AppSwapApplication.sendEvent("menu", "edge", "edge_exit", 1L);
                final Intent serviceIntent = new Intent(owner.edgeView.getContext(), SwipeUpService.class);
                // The preference is written synchronously with commit before the reload, so the
                // reload already sees quick access as off, and only then is the service stopped.
                PreferenceManager.getDefaultSharedPreferences(owner.edgeView
                        .getContext()).edit().putBoolean("quick_access", false).commit();
                AppSwapApplication.getInstance().loadPreferences();
                AppSwapApplication.getInstance().stopService(serviceIntent);
                Toast.makeText(owner.edgeView.getContext(), R.string.edge_exited, Toast.LENGTH_LONG).show();
            }
        } else if (menuItem.getItemId() == R.id.edge_restart) {
            if (QuickAccessActivity.isOpen()) {
                ThemeUtils.toast(owner.edgeView.getContext(), R.string.edge_restart);
            } else {
                AppSwapApplication.sendEvent("menu", "edge", "edge_restart", 1L);
                final Intent serviceIntent = new Intent(owner.edgeView.getContext(), SwipeUpService.class);
                // Stopping and then starting the same service intent restarts the edge service.
                AppSwapApplication.getInstance().stopService(serviceIntent);
                AppSwapApplication.getInstance().startService(serviceIntent);
                Toast.makeText(owner.edgeView.getContext(), R.string.edge_restarted, Toast.LENGTH_LONG).show();
            }
        }
        // Every click is reported as handled, including ids that match no branch.
        return true;
    }
}
