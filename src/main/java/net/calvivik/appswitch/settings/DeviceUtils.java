package net.calvivik.appswitch.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Device related utilities.
 */
public final class DeviceUtils {

    /**
     * Gets the user-visible name of the device. This is a concatenation of the manufacturer and
     * the model. For example, "LG Nexus 5".
     *
     * @return device name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Some models already start with the maker name, so prefixing the maker would double it.
        // For example, maker "LG" with model "LG Nexus 5" returns "LG Nexus 5".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as is. Null or empty input returns
     * "".
     */
    private static String capitalize(String in) {
        if (in == null || in.length() == 0) {
            return "";
        }
        char first = in.charAt(0);
        if (!Character.isUpperCase(first)) {
            return Character.toUpperCase(first) + in.substring(1);
        } else {
            return in;
        }
    }

    /**
     * Checks if the active network is connected.
     *
     * @param context context
     * @return {@code true} if there is an active network and it is connected
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return ni != null && ni.isConnected();
    }

    /**
     * Copies until read returns 0 or -1. Input is always closed, even on failure, but output is
     * never closed and stays with the caller.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        try {
            {
                byte data[] = new byte[1024];
                int count;

                while ((count = input.read(data)) > 0) {
                    output.write(data, 0, count);
                }
            }
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }
}
