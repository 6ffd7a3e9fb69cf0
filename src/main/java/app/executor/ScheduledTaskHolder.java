/*
 * Holds a shared scheduled executor in a static volatile field that any thread can read or
 * replace.
 */
package app.executor;

import jobs.SubJob;

import java.util.concurrent.ScheduledExecutorService;

public class ScheduledTaskHolder {
  public static volatile ScheduledExecutorService scheduler;

  public ScheduledTaskHolder(int value) {}

  public void apply(SubJob subJob, float retryInterval, float flushInterval, float flushStartDelay) {
    throw null;
  }
}
