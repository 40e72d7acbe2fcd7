// Stand-in for the Fabric SDK's system clock.
package io.sdk.android.core.services.common;

public final class Clock implements TimeProvider {
    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
