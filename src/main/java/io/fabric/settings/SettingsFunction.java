/*
 * Callback that withSettings applies to loaded settings to extract a value.
 */
package io.fabric.settings;

public interface SettingsFunction {
  Object apply(SettingsData settingsData);
}
