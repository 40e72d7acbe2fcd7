// Stand-in for Fabric's settings JSON reader: builds SettingsData from a settings JSON object.
package io.fabric.settings;

import io.sdk.android.core.services.common.TimeProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheHandler implements SettingsParser {

    // Fills in the cache duration (seconds) and version that an answer may leave out.
    @Override
    public JSONObject normalizeJson(JSONObject jsonData) throws JSONException {
        if (!jsonData.has("cache_duration")) {
            jsonData.put("cache_duration", 3600);
        }
        if (!jsonData.has("settings_version")) {
            jsonData.put("settings_version", 0);
        }
        return jsonData;
    }

    // Settings without "expires_at" expire cache_duration seconds from now; absent parts stay null.
    @Override
    public SettingsData parseSettings(TimeProvider currentTimeProvider, JSONObject cachedSettings) throws JSONException {
        JSONObject json = normalizeJson(cachedSettings);
        int cacheDuration = json.getInt("cache_duration");
        long expiresAt = json.has("expires_at") ? json.getLong("expires_at") : currentTimeProvider.getCurrentTimeMillis() + cacheDuration * 1000L;
        JSONObject session = json.optJSONObject("session");
        LimitsSettings limits = session == null ? null : new LimitsSettings(session.getInt("log_buffer_size"), session.getInt("max_chained_exception_depth"), session.getInt("max_custom_exception_events"), session.getInt("max_complete_sessions_count"), session.getInt("stack_trace_limit"), session.getBoolean("collect_logs"));
        JSONObject prompt = json.optJSONObject("prompt");
        PromptSettings prompts = prompt == null ? null : new PromptSettings(prompt.getString("title"), prompt.getString("message"), prompt.getString("accept_text"), prompt.getBoolean("show_cancel"), prompt.getString("cancel_text"), prompt.getBoolean("always_send_reports"), prompt.getString("send_text"));
        // The icon, features, beta and analytics parts are always built empty here, whatever the
        // JSON holds, where Fabric reads each of them from its own key.
        return new SettingsData(expiresAt, new IconInfo(), limits, prompts, new FeaturesSettings(), new BetaSettings(), new AnalyticsSettings(), cacheDuration, json.getInt("settings_version"));
    }
}
