// Stand-in for the Fabric SDK's entry point to its logger.
package io.sdk.android.core;

public final class Sdk {
    private static final Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }
}
