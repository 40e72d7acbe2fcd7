/*
 * Shows a vertical list of drawer rows that the user can reorder by dragging. onCreate themes the
 * screen, sets a DrawerSwipeCallback as the list's touch listener and starts
 * LoadCategoriesTransaction, and startDrag passes a long press on to that listener. On pause, the
 * current row order goes to RealmActionReceiver.requestSortMenu and SwipeUpService is stopped and
 * started again.
 */
package net.calvivik.appswitch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import net.calvivik.appswitch.receiver.RealmActionReceiver;
import net.calvivik.appswitch.service.SwipeUpService;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.PerfTracer;
import net.calvivik.appswitch.settings.RealmTransaction;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

public class DrawerActivity extends Activity {

    RecyclerView drawerMenu;

    /**
     * Set in onCreate and used by startDrag, so startDrag must not run before onCreate.
     */
    com.recycler.item.touch.ItemTouchListener touchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final PerfTracer tracer = PerfTracer.create("DrawerActivity");

        // Above KitKat the theme is applied before super.onCreate and setContentView, so the
        // inflated views pick it up. On KitKat and below, the action bar is colored by hand
        // further down.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ThemeUtils.applyTheme(this);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        drawerMenu = (RecyclerView) findViewById(R.id.drawer_menu);
        drawerMenu.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // With splitting off, a multi-touch gesture goes to one row only, so two rows can't be
        // touched at the same time.
        drawerMenu.setMotionEventSplittingEnabled(false);

        touchListener = new DrawerSwipeCallback(this, drawerMenu, this);
        drawerMenu.addOnItemTouchListener(touchListener);

        final RealmTransaction loadCategories = new LoadCategoriesTransaction(this);
        // On the main thread the load is wrapped in a DelegatingTransaction and passed to
        // TaskExecutors.runOnPool. On any other thread it runs at once on that thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutors.runOnPool(new DelegatingTransaction(this, loadCategories));
        } else {
            loadCategories.run();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                int actionBarColor = ThemeUtils.getPrimaryColor(this);
                // White is swapped for light gray so the bar stands apart from the white content
                // background set below.
                if (actionBarColor == Color.WHITE) {
                    actionBarColor = Color.LTGRAY;
                }

                getActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));

                getActionBar().setDisplayShowTitleEnabled(false);
                getActionBar().setDisplayShowTitleEnabled(true);
                getActionBar().setIcon(android.R.color.transparent);

                findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
            }
        }
        tracer.markStep("onCreate");
        tracer.report();
    }

    /**
     * A long press on a row starts dragging the row under the finger.
     */
    final boolean startDrag() {
        touchListener.startDrag();
        return true;
    }

    @Override
    protected void onPause() {
        // The adapter can still be null here, and then no order is sent. The items are copied into
        // a new list, so what is handed over is the order at pause time.
        if (drawerMenu != null && drawerMenu.getAdapter() != null) {
            DrawerMenuAdapter adapter = (DrawerMenuAdapter)this.drawerMenu.getAdapter();
            RealmActionReceiver.requestSortMenu(new ArrayList<>(adapter.items));
        }
        // restart the swipe up service
        try {
            // Stopping and then starting the service makes it run anew, and any failure is
            // reported instead of breaking the pause.
            Intent intent = new Intent(this, SwipeUpService.class);
            stopService(intent);
            startService(intent);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        super.onPause();
    }

}
