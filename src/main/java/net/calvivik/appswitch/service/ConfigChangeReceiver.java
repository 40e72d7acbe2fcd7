package net.calvivik.appswitch.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The edge zones are stored per orientation, so a configuration change lays them out again.
 */
final class ConfigChangeReceiver extends BroadcastReceiver {

    ConfigChangeReceiver(SwipeUpService service) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SwipeUpService.reset();
    }
}
