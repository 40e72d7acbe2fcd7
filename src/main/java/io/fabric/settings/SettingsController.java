/*
 * Holds the latest SettingsData in an atomic reference and lets callers either read it without
 * blocking or wait for the first load. initialize must run first: it builds the settings source
 * from app, install and version details, and both reload methods call that source. Every load,
 * successful or not, goes through storeSettings, which replaces the stored value and opens a
 * one-shot latch that releases all waiters.
 */
package io.fabric.settings;

import android.content.Context;

import io.sdk.android.core.Kit;
import io.sdk.android.core.Sdk;
import io.sdk.android.core.services.cache.CacheProvider;
import io.sdk.android.core.services.common.AppInfo;
import io.sdk.android.core.services.common.Clock;
import io.sdk.android.core.services.common.ContextUtils;
import io.sdk.android.core.services.common.InstallSource;
import io.sdk.android.core.services.common.InstanceIdReader;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class SettingsController {
  private SettingsSource settingsSource;
  private final AtomicReference settingsRef = new AtomicReference();
  /**
   * Counts down only once, so after the first store awaitSettings never blocks again.
   */
  private final CountDownLatch settingsLatch = new CountDownLatch(1);
  private boolean initialized = false;
  
  SettingsController() {}
  
  public final synchronized SettingsController initialize(Kit kit, AppInfo appInfo, CacheProvider cacheProvider, String displayVersion, String buildVersion, String existingCacheData) {
    // Repeat calls after the first do nothing, so the arguments of later calls are ignored.
    if(!initialized) {
      if(settingsSource == null) {
        Context context = kit.context;
        String appId = appInfo.appId;
        String instanceId = InstanceIdReader.readInstanceId(context);
        String installerPackageName = appInfo.getInstallerPackageName();
        Clock systemClock = new Clock();
        CacheHandler parser = new CacheHandler();
        FileStore fileStore = new FileStore(kit);
        String platformName = ContextUtils.getPlatformName(context);
        // The app id is formatted into the endpoint template with Locale.US, so the path does not
        // depend on the device locale.
        String settingsUrl = String.format(Locale.US, "https://settings.crashlytics.com/spi/v2/platforms/android/apps/%s/settings", appId);
        SettingsRequest settingsRequest = new SettingsRequest(kit, existingCacheData, settingsUrl, cacheProvider);
        String instanceIdentifier = appInfo.buildInstanceIdentifier(instanceId, appId);
        String installerPackageId = ContextUtils.formatId(ContextUtils.resolveInstallerId(context));
        int installSourceId = InstallSource.fromInstallerPackageName(installerPackageName).id;
        AppRequestData requestData = new AppRequestData(instanceId, instanceIdentifier, installerPackageId, buildVersion, displayVersion, installSourceId, platformName);
        settingsSource = new DefaultSettingsSource(kit, requestData, systemClock, parser, fileStore, settingsRequest);
      }
      
      initialized = true;
    }
    
    return this;
  }
  
  public final Object withSettings(SettingsFunction function, Object defaultValue) {
    SettingsData settings = (SettingsData)settingsRef.get();
    // Returns defaultValue until a non-null load has been stored; function is never called with
    // null.
    return settings != null?function.apply(settings):defaultValue;
  }
  
  public final SettingsData awaitSettings() {
    SettingsData result = null;
    
    try {
      settingsLatch.await();
      
      result = (SettingsData) settingsRef.get();
    } catch (InterruptedException exc) {
      // An interrupt ends the wait early and the method returns null.
      Sdk.getLogger().debug("Fabric", "Interrupted while waiting for settings data.");
    }
    
    return result;
  }
  
  public final synchronized boolean reloadSettings() {
    // Throws NullPointerException if initialize has not run, since settingsSource is set only
    // there.
    SettingsData settings = settingsSource.loadSettings();
    storeSettings(settings);
    return settings != null;
  }
  
  public final synchronized boolean forceReloadSettings() {
    SettingsData settings = settingsSource.loadSettingsWithPolicy(CachePolicy.SKIP_CACHE_LOOKUP);
    storeSettings(settings);
    if(settings == null) {
      Sdk.getLogger().error("Fabric", "Failed to force reload of settings from Crashlytics.", null);
    }
    
    return settings != null;
  }
  
  private void storeSettings(SettingsData settings) {
    // A null result is stored too, so a failed reload clears earlier settings while still
    // releasing any waiters.
    settingsRef.set(settings);
    settingsLatch.countDown();
  }
}
