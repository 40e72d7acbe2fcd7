// Stand-in for Fabric's request to the settings server, which is not rebuilt: no request is sent and there is no answer.
package io.fabric.settings;

import io.sdk.android.core.Kit;
import io.sdk.android.core.Sdk;
import io.sdk.android.core.services.cache.CacheProvider;

import org.json.JSONObject;

public final class SettingsRequest {
    private final String url;

    public SettingsRequest(Kit kit, String existingCacheData, String url, CacheProvider cacheProvider) {
        this.url = url;
    }

    public JSONObject invoke(AppRequestData requestData) {
        Sdk.getLogger().debug("Fabric", "No settings server: " + url + " not asked for " + requestData.instanceIdentifier);
        return null;
    }
}
