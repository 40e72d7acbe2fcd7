/*
 * Builds the app grid the first time app loading reports ready. It sizes a grid layout from mini
 * mode and orientation, then sets padding and search-bar visibility for the overlay, reversed and
 * mini layouts. It then queries the app list with filters that depend on the mode and attaches an
 * icon adapter. Outside overlay mode it activates the content card, at once or through a task
 * posted when the shortcut store is not yet filled. It starts activity initialisation when no init
 * latch exists, notifies the activity, and reloads any menu adapters still alive. All state it
 * reads and writes lives on the activity passed to the constructor.
 */
package net.calvivik.appswitch.activity;

import android.content.res.Configuration;
import android.view.View;

import net.calvivik.appswitch.adapter.AppIconAdapter;
import net.calvivik.appswitch.adapter.MenuAdapter;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.app.AppLoadCallback;
import net.calvivik.appswitch.realm.AppList;
import net.calvivik.appswitch.realm.AppQuery;
import net.calvivik.appswitch.realm.ShortcutStore;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.AppGridView;
import net.calvivik.appswitch.view.CardFrameLayout;
import net.calvivik.lite.appswitch.R;

final class AppReadyListener implements AppLoadCallback {
    final AppSwapActivity activity;

    AppReadyListener(AppSwapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void refresh() {
        // A finishing activity is skipped entirely, so no views are touched while it is being torn
        // down.
        if (!this.activity.isFinishing()) {
            this.activity.startupLog.markStep("appReady");
            // The loading state is stopped on every refresh, before the one-time guard below.
            this.activity.stopLoading();
            // Once appGrid is set, later refreshes only log the step and call stopLoading, so this
            // block runs at most once per activity.
            if (this.activity.appGrid == null) {
                // Content is inflated only if that has not happened yet, because findViewById
                // below needs the views to exist.
                if (!this.activity.contentInflated) {
                    this.activity.inflateContent();
                }
                this.activity.startupLog.markStep("inflateMain");
                this.activity.appGrid = (AppGridView) this.activity.findViewById(R.id.icons);
                int rowsRes = this.activity.miniMode ? R.integer.rows_mini : R.integer.rows;
                // Mini mode always uses rows_mini. Otherwise the portrait orientation uses rows
                // and any other orientation uses rows_land.
                int spanCount = this.activity.miniMode ? this.activity.getResources().getInteger(rowsRes) : this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? this.activity.getResources().getInteger(rowsRes) : this.activity.getResources().getInteger(R.integer.rows_land);
                // With the default vertical orientation, the span count sets how many icons sit
                // side by side in each row.
                android.support.v7.widget.GridLayoutManager layoutManager = new android.support.v7.widget.GridLayoutManager(this.activity, spanCount);
                this.activity.appGrid.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
                this.activity.appGrid.setLayoutManager(layoutManager);
                this.activity.appGrid.setMiniMode(this.activity.miniMode);
                // Overlay mode drops all padding and hides the search bar and its shadow, so the
                // grid fills the view.
                if (this.activity.overlayMode) {
                    this.activity.appGrid.setPadding(0, 0, 0, 0);
                    this.activity.searchBar.setVisibility(View.GONE);
                    this.activity.searchShadow.setVisibility(View.GONE);
                } else {
                    // A reversed layout fills from the bottom, so the 48 dp padding moves to the
                    // bottom edge. Otherwise it stays at the top.
                    if (AppSwapApplication.reverseList) {
                        layoutManager.setReverseLayout(true);
                        this.activity.appGrid.setPadding(0, 0, 0, ThemeUtils.dpToPx(this.activity, 48.0f));
                    } else {
                        this.activity.appGrid.setPadding(0, ThemeUtils.dpToPx(this.activity, 48.0f), 0, 0);
                    }
                    this.activity.startupLog.markStep("prepare grid");
                }
                // This runs after the overlay branch, so mini mode overrides any padding set there.
                if (this.activity.miniMode) {
                    this.activity.appGrid.setPadding(0, 0, 0, 0);
                    this.activity.searchBar.setVisibility(View.GONE);
                    this.activity.searchShadow.setVisibility(View.GONE);
                    this.activity.appGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                this.activity.appGrid.setVisibility(View.VISIBLE);
                if (this.activity.loadingView != null) {
                    this.activity.loadingView.setVisibility(View.GONE);
                }
                // The contact filter is switched off only outside mini mode when keyboardOpen is
                // exactly "no". The hidden filter is switched off whenever overlay mode is off. In
                // every other case both keep AppQuery's defaults.
                AppQuery query = new AppQuery();
                if (!this.activity.miniMode && "no".equals(AppSwapApplication.keyboardOpen)) {
                    query.contactFilter = false;
                }
                if (!this.activity.overlayMode) {
                    query.hiddenFilter = false;
                }
                AppList apps = query.queryApps();
                AppIconAdapter appIconAdapter = new AppIconAdapter(apps);
                this.activity.appGrid.setAdapter(appIconAdapter);
                if (!this.activity.overlayMode) {
                    if (!ShortcutStore.filled) {
                        // The runnable gets this listener and the queried list, so the card is
                        // activated later on the main thread.
                        TaskExecutors.postToMain(new ActivateCardRunnable(this, apps));
                    } else {
                        ((CardFrameLayout) this.activity.findViewById(R.id.contentView)).setActive(true);
                        this.activity.startupLog.markStep("setActive");
                    }
                }
                if (AppSwapApplication.noBar) {
                    // The negative offset places item 0 that many pixels above the padded top, so
                    // the first 48 dp are scrolled out of view.
                    this.activity.appGrid.getGridLayoutManager().scrollToPositionWithOffset(0, -ThemeUtils.dpToPx(this.activity, 48.0f));
                }
                if (this.activity.initLatch == null) {
                    this.activity.startupLog.markStep("wait latch");
                    // Mini mode runs initialisation inline, before onGridReady. Other modes post
                    // it to run later on the main thread.
                    if (this.activity.miniMode) {
                        new ActivityInitRunnable(this.activity).run();
                    } else {
                        TaskExecutors.postToMain(new ActivityInitRunnable(this.activity));
                    }
                }
                // These calls come after the adapter is attached, so listeners see a populated
                // grid. refreshAll reloads the activity and service menu adapters when their
                // references are still live.
                this.activity.onGridReady();
                MenuAdapter.refreshAll();
            }
        }
    }
}
