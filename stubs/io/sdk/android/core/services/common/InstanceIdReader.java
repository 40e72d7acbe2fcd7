// Stand-in for the Fabric SDK's installation id: a random id made on first use and kept in the app's preferences.
package io.sdk.android.core.services.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class InstanceIdReader {

    public static synchronized String readInstanceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("io.sdk.android.core", Context.MODE_PRIVATE);
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", id).commit();
        }
        return id;
    }
}
