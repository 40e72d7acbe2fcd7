// Stand-in for the Fabric SDK's context helpers: platform name, installer and hashed identifiers.
package io.sdk.android.core.services.common;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ContextUtils {

    public static String getPlatformName(Context context) {
        return "Android " + Build.VERSION.RELEASE;
    }

    // The package that installed the app; null when none did (adb, a build tool).
    public static String resolveInstallerId(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    // SHA-1, in hex, of the given ids that are not null; null when all are.
    public static String formatId(String... ids) {
        StringBuilder joined = new StringBuilder();
        for (String id : ids) {
            if (id != null) {
                joined.append(id);
            }
        }
        if (joined.length() == 0) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(joined.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
