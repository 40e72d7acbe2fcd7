// Stand-in for Fabric's settings cache: the settings JSON kept in the app's files directory (settings.json).
package io.fabric.settings;

import io.sdk.android.core.Kit;
import io.sdk.android.core.Sdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public final class FileStore {
    private final File file;

    public FileStore(Kit kit) {
        file = new File(kit.context.getFilesDir(), "settings.json");
    }

    // Null when nothing is cached or the file cannot be read.
    public JSONObject readCachedSettings() {
        if (!file.exists()) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Sdk.getLogger().error("Fabric", "Failed to read cached settings.", e);
            return null;
        }
    }
}
