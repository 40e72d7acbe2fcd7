/*
 * Runs as a service that places edge touch zones and a full-screen mini mode overlay as system
 * windows, and can keep itself in the foreground with an ongoing notification. onStartCommand
 * reloads preferences, removes any windows from an earlier start, builds new views from the quick
 * access settings and adds them through the WindowManager; onDestroy removes them again. The
 * created service is kept in a static field, so static helpers called from elsewhere can move,
 * hide, show or collapse its views; the helpers that read that field do nothing while it is null.
 * Mini mode changes are posted as MiniModeShowTask runnables through TaskExecutors rather than
 * made inline.
 */
package net.calvivik.appswitch.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import net.calvivik.appswitch.activity.AppSwapActivity;
import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.PerfTracer;
import net.calvivik.appswitch.settings.TaskExecutors;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.appswitch.view.QuickAccessView;
import net.calvivik.appswitch.view.assist.EdgeTouchView;
import net.calvivik.appswitch.view.assist.MiniModeView;
import net.calvivik.appswitch.view.assist.ScrimView;
import net.calvivik.lite.appswitch.R;

public class SwipeUpService extends Service {

    /**
     * Side and bottom zones. A zone stays null when the current gravity leaves it out, and every
     * method here checks for null before touching one.
     */
    private EdgeTouchView leftZone;
    private EdgeTouchView rightZone;
    private EdgeTouchView bottomZone;
    /**
     * Scrim window added beneath the mini mode view. It is passed to each MiniModeView constructed
     * here.
     */
    private ScrimView backdropView;
    /**
     * Fetched in onStartCommand or addOverlays. It stays null until the quick access branch or the
     * persistent notification branch adds a window.
     */
    private WindowManager windowManager;
    /**
     * Horizontal shift for the side zones: it is added to the left zone's x and subtracted from
     * the right zone's x. onCreate sets it to 0, and no code here changes it afterwards.
     */
    private int edgeOffset;
    /**
     * Set at the end of onCreate and cleared at the start of onDestroy. The static helpers reach
     * the running service only through it.
     */
    private static SwipeUpService instance;

    /**
     * Package-private so MiniModeShowTask can reach it. It is null until onStartCommand builds it
     * for quick access or for the persistent notification.
     */
    MiniModeView miniModeView;

    /**
     * Registered for configuration changes in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver configReceiver = new ConfigChangeReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started and never bound, so binding gets null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Settings restart the service from a preference's change listener, before the new value
        // is stored and loaded: the start reads the stored preferences itself.
        AppSwapApplication.getInstance().loadPreferences();
        // onStartCommand can run again while windows from an earlier call are still attached.
        // Removing them first keeps a repeated addView of the same view from throwing; the views
        // are then built afresh, so a zone the new gravity leaves out is not added again.
        removeAllViews();
        // References are cleared after removal, so a zone that the new settings skip stays null
        // and is never moved, shown or removed later.
        leftZone = rightZone = bottomZone = null;
        miniModeView = null;
        // A fresh backdrop is made on every start, even when no overlay will be added.
        backdropView = new ScrimView(this);

        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Clears any notification left from an earlier start before deciding whether to post the
        // foreground notification again.
        nm.cancelAll();

        // When enabledFlag is set, the zones receive touches but never take focus. Otherwise
        // FLAG_NOT_TOUCHABLE lets touches pass through them to the windows below.
        int zoneFlags = AppSwapApplication.enabledFlag ?
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                : WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        if (AppSwapApplication.quickAccess) {
            // quickAccessGravity packs both axes, and the masks split it. A horizontal CENTER_HORIZONTAL
            // creates both side zones.
            int hGravity = AppSwapApplication.quickAccessGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vGravity = AppSwapApplication.quickAccessGravity & Gravity.VERTICAL_GRAVITY_MASK;
            windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);

            // A single mini mode view is shared by every zone built below.
            miniModeView = new MiniModeView(this, backdropView);
            miniModeView.setFitsSystemWindows(true);

            // The bottom zone is always created. leftZone is still null here because it was
            // cleared above, so this constructor receives null as its last argument. The zone is
            // enabled only when the vertical gravity is BOTTOM.
            bottomZone = new EdgeTouchView(this, Gravity.BOTTOM, miniModeView, leftZone);
            if (vGravity == Gravity.BOTTOM) {
                bottomZone.setEnabled(true);
            } else {
                bottomZone.setEnabled(false);
                // A disabled bottom zone still gets its window added below, but with no
                // background.
                bottomZone.setBackground(null);
            }

            // Example: gravity RIGHT | BOTTOM builds only the right side zone and enables the
            // bottom zone. A horizontal CENTER_HORIZONTAL builds both side zones.
            if (hGravity == Gravity.LEFT || hGravity == Gravity.CENTER_HORIZONTAL) {
                leftZone = new EdgeTouchView(this, Gravity.LEFT, miniModeView, bottomZone);
            }
            if (hGravity == Gravity.RIGHT || hGravity == Gravity.CENTER_HORIZONTAL) {
                rightZone = new EdgeTouchView(this, Gravity.RIGHT, miniModeView, bottomZone);
            }

            // bottomZone is never null at this point, so between one and three zone windows are
            // added, all before addOverlays adds the backdrop and the mini mode view.
            if (leftZone != null) windowManager.addView(leftZone, createZoneParams(Gravity.LEFT, zoneFlags));
            if (rightZone != null) windowManager.addView(rightZone, createZoneParams(Gravity.RIGHT, zoneFlags));
            if (bottomZone != null) windowManager.addView(bottomZone, createZoneParams(Gravity.BOTTOM, zoneFlags));

            addOverlays();
        }

        // With quick access off, this branch still builds the mini mode view and its overlays, but
        // no zones.
        if (AppSwapApplication.persistentNotification) {
            // Skipped when the quick access branch already built and attached the view, since
            // addOverlays must not attach the same view twice.
            if (miniModeView==null) {
                miniModeView = new MiniModeView(this, backdropView);
                miniModeView.setFitsSystemWindows(true);
                addOverlays();
            }

            Intent openIntent = new Intent(this, AppSwapActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across restarts and
            // refreshes its contents.
            PendingIntent pending = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            builder.setContentTitle("App Swap");
            builder.setContentText("Tap to launch");
            builder.setNumber(101);
            builder.setContentIntent(pending);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setAutoCancel(false);

            // setVisibility and setColor are only available from Lollipop on. VISIBILITY_SECRET
            // keeps the notification off the lock screen.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_SECRET);
                builder.setColor(ThemeUtils.getPrimaryColor(this));
            }

            // Minimum priority keeps the notification low in the shade, and ongoing stops the user
            // from swiping it away.
            builder.setPriority(Notification.PRIORITY_MIN);
            builder.setOngoing(true);

            // Id 1 ties the notification to the foreground state. A later start with the
            // notification turned off drops it through stopForeground(true).
            startForeground(1, builder.build());
        } else {
            // stopForeground(true) also removes any notification still tied to the foreground
            // state from an earlier start.
            nm.cancelAll();
            stopForeground(true);
        }

        // The system does not recreate the service after killing it; only the next explicit start
        // rebuilds the windows.
        return START_NOT_STICKY;
    }

    /**
     * Adds the backdrop and then the mini mode view as full-screen system windows.
     * miniModeView must be non-null and not yet attached. Its TYPE_PRIORITY_PHONE window sits
     * above the TYPE_PHONE zones and backdrop.
     */
    private void addOverlays() {
        // windowManager is still null here when only the persistent notification branch calls this
        // method.
        if (windowManager==null) windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);

        // Backdrop window: full screen, laid out under the status and navigation bars with no
        // limits, and never focusable.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        if (backdropView != null) windowManager.addView(backdropView, params);

        // The mini mode window, unlike the backdrop, can take focus. It dims everything behind it
        // by half (dimAmount 0.5).
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);
        params.dimAmount=.5f;

        windowManager.addView(miniModeView, params);
    }

    /**
     * Builds WRAP_CONTENT TYPE_PHONE params for one zone, then overrides size and position from
     * the rectangle that QuickAccessView loads for that gravity. Positions are absolute from the
     * top-left corner because gravity is LEFT | TOP. Any gravity other than LEFT, RIGHT or BOTTOM
     * leaves the rectangle empty, which gives a 0 by 0 window at 0,0.
     */
    private WindowManager.LayoutParams createZoneParams(int gravity, int flags) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                flags,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.LEFT | Gravity.TOP;
        Rect rect = new Rect();

        if (gravity==Gravity.LEFT) {
            QuickAccessView.loadLeftZone(this, rect);
            params.x = rect.left + edgeOffset;
            params.y = rect.top;
        } else if (gravity == Gravity.RIGHT) {
            QuickAccessView.loadRightZone(this, rect);
            // The right zone moves left by edgeOffset, mirroring the left zone's shift to the
            // right.
            params.x = rect.left - edgeOffset;
            params.y = rect.top;
        } else if (gravity == Gravity.BOTTOM) {
            QuickAccessView.loadBottomZone(this, rect);
            params.x = rect.left;
            // The bottom zone sits flush with the bottom of the display; only the rectangle's
            // height is used, not its top. Example: heightPixels 1920 and a zone 120 high give y =
            // 1800.
            params.y = getResources().getDisplayMetrics().heightPixels-rect.height();
        }

        params.height = rect.height();
        params.width = rect.width();
        return params;
    }

    /**
     * Recomputes each existing zone's position and size with the same formulas as
     * createZoneParams, then re-attaches it by removing and adding its window. It edits each
     * view's current params object, so every non-null zone must already be attached. Does nothing
     * while no service is created.
     */
    public static void reset() {
        if (instance!=null) {
            if (instance.rightZone!=null) {
                Rect rect = new Rect();
                QuickAccessView.loadRightZone(instance, rect);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams)instance.rightZone.getLayoutParams();
                params.x = rect.left - instance.edgeOffset;
                params.y = rect.top;
                params.height = rect.height();
                params.width = rect.width();
                instance.windowManager.removeView(instance.rightZone);
                instance.windowManager.addView(instance.rightZone, params);
            }
            if (instance.leftZone!=null) {
                Rect rect = new Rect();
                QuickAccessView.loadLeftZone(instance, rect);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams)instance.leftZone.getLayoutParams();
                params.x = rect.left + instance.edgeOffset;
                params.y = rect.top;
                params.height = rect.height();
                params.width = rect.width();
                instance.windowManager.removeView(instance.leftZone);
                instance.windowManager.addView(instance.leftZone, params);
            }
            if (instance.bottomZone!=null) {
                Rect rect = new Rect();
                QuickAccessView.loadBottomZone(instance, rect);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams)instance.bottomZone.getLayoutParams();
                params.x = rect.left;
                params.y = instance.getResources().getDisplayMetrics().heightPixels-rect.height();
                params.height = rect.height();
                params.width = rect.width();
                instance.windowManager.removeView(instance.bottomZone);
                instance.windowManager.addView(instance.bottomZone, params);
            }
        }
    }

    @Override
    public void onCreate() {
        // The tracer measures onCreate. instance is set last, after the receiver has been
        // registered.
        PerfTracer tracer = PerfTracer.create("SwipeUpService");
        super.onCreate();
        edgeOffset = 0;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

        registerReceiver(configReceiver, intentFilter);
        tracer.markStep("onCreate");

        tracer.report();
        instance = this;
    }

    @Override
    public void onDestroy() {
        // instance is cleared first, so static helpers can no longer reach a service whose windows
        // are being removed.
        instance = null;
        unregisterReceiver(configReceiver);
        removeAllViews();
        super.onDestroy();
    }

    /**
     * Removes each window in its own try block, so a failure such as a view that was never
     * attached is reported without stopping the remaining removals. Fields are left set here;
     * onStartCommand clears them.
     */
    private void removeAllViews() {
        try {
            if (leftZone != null) windowManager.removeView(leftZone);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        try {
            if (rightZone != null) windowManager.removeView(rightZone);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        try {
            if (bottomZone != null) windowManager.removeView(bottomZone);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        try {
            if (backdropView != null) windowManager.removeView(backdropView);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        try {
            if (miniModeView != null) windowManager.removeView(miniModeView);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Posts a MiniModeShowTask after the given delay, but only when a mini mode view exists. The
     * task reads miniModeView again when it runs.
     */
    private void postShowMiniMode(long delay) {
        if (miniModeView != null) {
            TaskExecutors.postDelayed(new MiniModeShowTask(this), delay);
        }
    }

    /**
     * Uses the same delay of 100 as scheduleMiniMode, but takes the service directly instead of
     * reading the static instance.
     */
    public static void requestMiniMode(SwipeUpService service) {
        service.postShowMiniMode(100);
    }

    /**
     * The context must be a ContextThemeWrapper, or the cast throws, and it matches only when its
     * base context is this service. A raw touch point outside the on-screen bounds of
     * mini_card_wrapper posts the collapse with no delay and returns true. Example: a card at
     * 100,200 measuring 400 by 300 spans 100 to 500 by 200 to 500, so a touch at 50,300 is
     * outside. Any other context, a missing card view or a touch inside returns false.
     */
    public static boolean handleOutsideTouch(Context context, MotionEvent event) {
        if (((ContextThemeWrapper)context).getBaseContext() instanceof SwipeUpService) {
            SwipeUpService swipeUpService = (SwipeUpService) ((ContextThemeWrapper)context).getBaseContext();
            View view = swipeUpService.miniModeView.findViewById(R.id.mini_card_wrapper);
            if (view!= null) {
                int[] xy = new int[]{0,0};
                view.getLocationOnScreen(xy);
                Rect bounds = new Rect(xy[0], xy[1], xy[0] + view.getMeasuredWidth(), xy[1] + view.getMeasuredHeight());
                boolean outsideTouch = !bounds.contains((int)event.getRawX(), (int)event.getRawY());
                if (outsideTouch) {
                    swipeUpService.postShowMiniMode(0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static form of requestMiniMode for callers with no reference to the service. It does nothing
     * while no service is created.
     */
    public static void scheduleMiniMode() {
        if (instance!=null) {
            instance.postShowMiniMode(100);
        }
    }

    /**
     * Hides the zones with GONE but keeps their windows attached, so activateZones can bring them
     * back without adding them again.
     */
    public static void deactivateZones() {
        if (instance!=null) {
            if (instance.rightZone != null) instance.rightZone.setVisibility(View.GONE);
            if (instance.leftZone != null) instance.leftZone.setVisibility(View.GONE);
            if (instance.bottomZone != null) instance.bottomZone.setVisibility(View.GONE);
        }
    }

    public static void activateZones() {
        if (instance!=null) {
            if (instance.rightZone != null) instance.rightZone.setVisibility(View.VISIBLE);
            if (instance.leftZone != null) instance.leftZone.setVisibility(View.VISIBLE);
            if (instance.bottomZone != null) instance.bottomZone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls expand(false) and returns true whenever a mini mode view exists, without checking
     * whether it is currently visible. It returns false when there is no service or no view.
     */
    public static boolean hideMiniModeIfShown() {
        boolean shown = false;
        if (instance != null && instance.miniModeView != null) {
            instance.miniModeView.expand(false);
            shown = true;
        }
        return shown;
    }
}
