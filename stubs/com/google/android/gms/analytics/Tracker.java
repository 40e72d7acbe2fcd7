// Stand-in for Google Analytics v4's Tracker: keeps the values set on it and queues hits on its GoogleAnalytics, which dispatches them to android.util.Log.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<>();
    private Thread.UncaughtExceptionHandler exceptionReporter;
    private Thread.UncaughtExceptionHandler replacedHandler;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        params.put("&tid", trackingId);
    }

    // The value goes with every hit sent after this.
    public void set(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (this.params) {
            hit = new HashMap<>(this.params);
        }
        hit.putAll(params);
        analytics.addLocalHit(hit);
    }

    // On: an uncaught exception is sent as an exception hit, then handed on. Off: the handler it
    // replaced is put back.
    public synchronized void enableExceptionReporting(boolean enable) {
        if (enable && exceptionReporter == null) {
            replacedHandler = Thread.getDefaultUncaughtExceptionHandler();
            exceptionReporter = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    Map<String, String> hit = new HashMap<>();
                    hit.put("&t", "exception");
                    hit.put("&exd", String.valueOf(throwable));
                    hit.put("&exf", "1");
                    send(hit);
                    analytics.dispatchLocalHits();
                    if (replacedHandler != null) {
                        replacedHandler.uncaughtException(thread, throwable);
                    }
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
        } else if (!enable && exceptionReporter != null) {
            Thread.setDefaultUncaughtExceptionHandler(replacedHandler);
            exceptionReporter = null;
        }
    }

    // On: a screen view is sent each time an activity starts.
    public void enableAutoActivityTracking(boolean enabled) {
        if (enabled) {
            analytics.activityTrackers.add(this);
            analytics.registerActivityCallbacks();
        } else {
            analytics.activityTrackers.remove(this);
        }
    }

    void sendScreenView(String screenName) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        hit.put("&cd", screenName);
        send(hit);
        analytics.dispatchLocalHits();
    }
}
