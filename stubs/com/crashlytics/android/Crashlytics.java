// Stand-in for com.crashlytics.android.Crashlytics: crashes and logged exceptions are written, with the custom keys, to android.util.Log; no report is sent.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.sdk.android.core.Kit;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class Crashlytics extends Kit {
    static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = Collections.synchronizedMap(new TreeMap<String, String>());

    public static void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void setInt(String key, int value) {
        keys.put(key, Integer.toString(value));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Logged exception " + keys, throwable);
    }

    // Reports an uncaught exception, then hands it on to the handler that was there before.
    @Override
    public void initialize(Context context) {
        super.initialize(context);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "Crash in " + thread.getName() + " " + keys, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
