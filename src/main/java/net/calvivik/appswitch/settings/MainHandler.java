/*
 * One Handler on the main looper, shared for posting UI work.
 */
package net.calvivik.appswitch.settings;

import android.os.Handler;
import android.os.Looper;

final class MainHandler {
    final static Handler mainHandler = new Handler(Looper.getMainLooper());
}
