/*
 * Runs a task at a fixed rate on a ScheduleRegistry's executor, keyed by a hash of the
 * identifier's data. For each key, at most one schedule stays active.
 */
package com.ixnedor.sdk.internal;

import java.util.Arrays;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PeriodicTask extends BaseTask {
    public final ScheduleRegistry scheduler;
    public final Identifier identity;
    public final long periodMs;

    public PeriodicTask(final ScheduleRegistry scheduler, final Identifier identity,
                        final long periodMs) {
        super();
        this.scheduler = scheduler;
        this.identity = identity;
        this.periodMs = periodMs;
    }

    @Override
    public final void schedule(final Task task) {
        // Equal data gives the same key; put replaces the earlier entry, whose future is cancelled.
        // Math.abs leaves Integer.MIN_VALUE negative.
        int taskId = Math.abs(Arrays.hashCode(identity.data));
        // Holding the registry lock keeps the schedule-and-replace pair together against other
        // callers that lock the same registry.
        synchronized (scheduler) {
            // The first run comes one full period after scheduling: with periodMs 60000, runs
            // start at 60 s, 120 s, and so on.
            ScheduledFuture future = scheduler.executor.scheduleAtFixedRate(task, periodMs, periodMs, TimeUnit.MILLISECONDS);
            ScheduledFuture earlier = (ScheduledFuture) scheduler.futures.put(taskId, future);
            if (earlier != null) {
                // Passing false lets a run already in progress finish.
                earlier.cancel(false);
            }
        }
    }
}
