// Stand-in for the Fabric SDK's cache provider that SettingsController hands to the settings request; the request is never sent (the settings server is not rebuilt), so nothing is asked of it.
package io.sdk.android.core.services.cache;

public interface CacheProvider {
}
