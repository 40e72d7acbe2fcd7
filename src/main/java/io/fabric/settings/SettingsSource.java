/*
 * Loads settings by default or under an explicit CachePolicy; the controller treats null as
 * failure.
 */
package io.fabric.settings;

public interface SettingsSource {
  SettingsData loadSettings();
  SettingsData loadSettingsWithPolicy(CachePolicy cachePolicy);
}
