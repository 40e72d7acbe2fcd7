/*
 * Immutable bundle of identifiers and version values for one app installation, built once in
 * SettingsController.initialize and handed to the settings source it creates.
 */
package io.fabric.settings;

public final class AppRequestData {
  public final String appIdentifier;
  public final String instanceIdentifier;
  public final String installerPackageId;
  public final String buildVersion;
  public final String displayVersion;
  public final int targetSdkVersion;
  public final String platformName;
  
  /**
   * Stores each argument as given with no checks, so any of the string fields may be null.
   */
  public AppRequestData(String appIdentifier, String instanceIdentifier, String installerPackageId, String buildVersion, String displayVersion, int targetSdkVersion, String platformName) {
    this.appIdentifier = appIdentifier;
    this.instanceIdentifier = instanceIdentifier;
    this.installerPackageId = installerPackageId;
    this.buildVersion = buildVersion;
    this.displayVersion = displayVersion;
    this.targetSdkVersion = targetSdkVersion;
    this.platformName = platformName;
  }
}
