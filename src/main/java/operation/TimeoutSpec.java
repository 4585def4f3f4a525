/*
 * Pairs a timeout value with the scheduler it runs on; no time unit is stored here.
 */
package operation;

import reactive.TaskScheduler;

public final class TimeoutSpec {
    public final long timeout;
    public final TaskScheduler scheduler;

    public TimeoutSpec(long timeout, TaskScheduler scheduler) {
        this.timeout = timeout;
        this.scheduler = scheduler;
    }
}
