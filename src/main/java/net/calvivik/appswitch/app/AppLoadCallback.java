/*
 * Declares a single no-argument refresh hook that implementers supply and callers invoke.
 */
package net.calvivik.appswitch.app;

public interface AppLoadCallback {
    void refresh();
}
