/*
 * Immutable snapshot of all settings sections plus expiry and cache values, as returned by a
 * SettingsSource and stored by SettingsController.
 */
package io.fabric.settings;

public final class SettingsData {
  public final long expiresAt;
  public final IconInfo appData;
  public final LimitsSettings sessionData;
  public final PromptSettings promptData;
  public final FeaturesSettings featuresData;
  public final int cacheDuration;
  public final int cacheVersion;
  public final BetaSettings betaData;
  public final AnalyticsSettings analyticsData;
  
  /**
   * Parameter order differs from field order: betaData and analyticsData come before cacheDuration
   * and cacheVersion, so positional callers must follow this signature.
   */
  public SettingsData(long expiresAt, IconInfo appData, LimitsSettings sessionData, PromptSettings promptData, FeaturesSettings featuresData, BetaSettings betaData, AnalyticsSettings analyticsData, int cacheDuration, int cacheVersion) {
    this.expiresAt = expiresAt;
    this.appData = appData;
    this.sessionData = sessionData;
    this.promptData = promptData;
    this.featuresData = featuresData;
    this.cacheDuration = cacheDuration;
    this.cacheVersion = cacheVersion;
    this.betaData = betaData;
    this.analyticsData = analyticsData;
  }
}
