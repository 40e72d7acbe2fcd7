package net.calvivik.appswitch;

/**
 * Thrown when an activity is not to be stored (excluded, or with no launch intent); the caller
 * skips it and goes on.
 */
public class SkippedActivityException extends Exception {
    public SkippedActivityException() {
    }
}
