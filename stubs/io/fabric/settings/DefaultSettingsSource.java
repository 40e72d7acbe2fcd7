// Stand-in for Fabric's settings loader: the cached settings while they are fresh, else the settings server's answer (there is none here).
package io.fabric.settings;

import io.sdk.android.core.Kit;
import io.sdk.android.core.Sdk;
import io.sdk.android.core.services.common.TimeProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultSettingsSource implements SettingsSource {
    private final AppRequestData requestData;
    private final TimeProvider timeProvider;
    private final SettingsParser parser;
    private final FileStore fileStore;
    private final SettingsRequest request;

    /**
     * The kit argument is ignored in this stub.
     */
    public DefaultSettingsSource(Kit kit, AppRequestData requestData, TimeProvider timeProvider, SettingsParser parser, FileStore fileStore, SettingsRequest request) {
        this.requestData = requestData;
        this.timeProvider = timeProvider;
        this.parser = parser;
        this.fileStore = fileStore;
        this.request = request;
    }

    @Override
    public SettingsData loadSettings() {
        return loadSettingsWithPolicy(CachePolicy.USE_CACHE);
    }

    @Override
    public SettingsData loadSettingsWithPolicy(CachePolicy cachePolicy) {
        try {
            if (cachePolicy != CachePolicy.SKIP_CACHE_LOOKUP) {
                JSONObject cached = fileStore.readCachedSettings();
                if (cached != null) {
                    SettingsData settings = parser.parseSettings(timeProvider, cached);
                    if (settings.expiresAt > timeProvider.getCurrentTimeMillis()) {
                        return settings;
                    }
                }
            }
            // Unlike Fabric, this stub never writes a new answer to the cache, and it does not
            // fall back to expired cached settings when no answer comes.
            JSONObject answer = request.invoke(requestData);
            return answer != null ? parser.parseSettings(timeProvider, answer) : null;
        } catch (JSONException e) {
            Sdk.getLogger().error("Fabric", "Failed to parse settings.", e);
            return null;
        }
    }
}
