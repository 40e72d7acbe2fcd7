// Stand-in for the Fabric SDK's logger: writes to android.util.Log.
package io.sdk.android.core;

import android.util.Log;

public final class Logger {
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
