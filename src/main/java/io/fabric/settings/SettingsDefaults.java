/*
 * Holds a single shared default value, which is null.
 */
package io.fabric.settings;

public final class SettingsDefaults {
  public static final String defaultValue = null;
}
