// Stand-in for io.fabric.sdk.android.Fabric: starts the kits it is given (Crashlytics) once per process; nothing leaves the device.
package io.fabric.sdk.android;

import android.content.Context;

import io.sdk.android.core.Kit;

public class Fabric {
    private static boolean initialized;

    // Only the first call starts kits; later ones are ignored.
    public static synchronized void with(Context context, Kit... kits) {
        if (!initialized) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            for (Kit kit : kits) {
                kit.initialize(appContext);
            }
            initialized = true;
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
