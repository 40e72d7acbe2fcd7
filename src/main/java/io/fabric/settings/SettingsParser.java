/*
 * Contract for turning JSON into SettingsData with a time provider passed in, plus a separate JSON
 * normalization step.
 */
package io.fabric.settings;

import io.sdk.android.core.services.common.TimeProvider;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsParser {
  JSONObject normalizeJson(JSONObject jsonData) throws JSONException;
  SettingsData parseSettings(TimeProvider currentTimeProvider, JSONObject cachedSettings) throws JSONException;
}
