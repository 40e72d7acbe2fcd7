/*
 * Sends a throwable to Crashlytics as a non-fatal exception, starting Fabric first when it is not
 * initialized; nothing is sent while no application instance exists.
 */
package net.calvivik.appswitch.settings;

import android.content.Context;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;

import net.calvivik.appswitch.app.AppSwapApplication;

public final class CrashReporter {

    public static void report(Throwable exception) {
        Context context = AppSwapApplication.getInstance();
        if (context != null) {
            if (!Fabric.isInitialized()) {
                Fabric.with(context, new Crashlytics());
            }

            Crashlytics.logException(exception);
        }
    }

}
