/*
 * Receives scan progress as packages processed so far out of the total.
 */
package net.calvivik.appswitch.realm;

public interface ProgressListener {
    public void onProgress(int processedCount, int totalCount);
}
