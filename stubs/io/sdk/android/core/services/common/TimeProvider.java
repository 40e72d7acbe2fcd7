// Stand-in for the Fabric SDK's source of the current time, which settings use for their expiry.
package io.sdk.android.core.services.common;

public interface TimeProvider {
    long getCurrentTimeMillis();
}
