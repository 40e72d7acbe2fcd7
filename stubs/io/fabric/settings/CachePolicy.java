// Stand-in for the Fabric settings' cache policy: whether a load may answer from the cached settings.
package io.fabric.settings;

public enum CachePolicy {
    USE_CACHE,
    SKIP_CACHE_LOOKUP
}
