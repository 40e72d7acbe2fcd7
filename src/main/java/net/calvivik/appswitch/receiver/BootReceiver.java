/*
 * Starts SwipeUpService once the device finishes booting, unless the enable preference has been
 * turned off. The preference defaults to true, so the service starts when it was never set.
 */
package net.calvivik.appswitch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import net.calvivik.appswitch.service.SwipeUpService;

public class BootReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("BootReceiver", "Boot received");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("enable", true)) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                context.startService(new Intent(context, SwipeUpService.class));
            }
        }
    }

}
