/*
 * Immutable set of numeric limits and a log-collection flag, held in SettingsData as its
 * sessionData field.
 */
package io.fabric.settings;

public final class LimitsSettings {
  public final int logBufferSize;
  public final int maxChainedExceptionDepth;
  public final int maxCustomExceptionEvents;
  public final int maxCompleteSessionsCount;
  public final int stackTraceLimit;
  public final boolean collectLogs;
  
  /**
   * Copies the arguments without validation, so zero or negative limits are stored exactly as
   * given.
   */
  public LimitsSettings(int logBufferSize, int maxChainedExceptionDepth, int maxCustomExceptionEvents, int maxCompleteSessionsCount, int stackTraceLimit, boolean collectLogs) {
    this.logBufferSize = logBufferSize;
    this.maxChainedExceptionDepth = maxChainedExceptionDepth;
    this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    this.maxCompleteSessionsCount = maxCompleteSessionsCount;
    this.stackTraceLimit = stackTraceLimit;
    this.collectLogs = collectLogs;
  }
}
