/*
 * Exposes one eagerly created SettingsController that all callers share.
 */
package io.fabric.settings;

public final class SettingsControllerHolder {
  private static final SettingsController instance = new SettingsController();
  
  public static SettingsController getSettingsController() {
    return instance;
  }
}
