package net.calvivik.appswitch.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.calvivik.appswitch.service.SwipeUpService;

/**
 * While one of the app's own screens is in front, the edge zones are hidden, so an edge swipe
 * does not open the mini panel over the app itself.
 */
final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final AppSwapApplication application;

    AppLifecycleCallbacks(AppSwapApplication application) {
        this.application = application;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        SwipeUpService.deactivateZones();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        SwipeUpService.activateZones();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
