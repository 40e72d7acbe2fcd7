// Stand-in for Google Analytics v4's GoogleAnalytics: makes trackers and dispatches their hits to android.util.Log, as the Analytics server is out of reach.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GoogleAnalytics {
    static final String TAG = "GAv4";
    private static GoogleAnalytics instance;
    private final Context context;
    /**
     * Hits wait here until dispatchLocalHits logs and clears them, and no timer ever dispatches
     * them, unlike the real class, which sends queued hits on its own dispatch period.
     */
    private final List<Map<String, String>> localHits = new ArrayList<>();
    // Trackers with automatic activity tracking on; each sends a screen view when an activity starts.
    final Set<Tracker> activityTrackers = new CopyOnWriteArraySet<>();
    private boolean callbacksRegistered;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void dispatchLocalHits() {
        synchronized (localHits) {
            for (Map<String, String> hit : localHits) {
                Log.i(TAG, "Hit " + hit);
            }
            localHits.clear();
        }
    }

    void addLocalHit(Map<String, String> hit) {
        synchronized (localHits) {
            localHits.add(hit);
        }
    }

    synchronized void registerActivityCallbacks() {
        if (!callbacksRegistered && context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    for (Tracker tracker : activityTrackers) {
                        tracker.sendScreenView(activity.getClass().getName());
                    }
                }

                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
                @Override public void onActivityResumed(Activity activity) {}
                @Override public void onActivityPaused(Activity activity) {}
                @Override public void onActivityStopped(Activity activity) {}
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                @Override public void onActivityDestroyed(Activity activity) {}
            });
            callbacksRegistered = true;
        }
    }
}
