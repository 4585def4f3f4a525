/*
 * A C_2 constructed from the ScheduledExecutorService passed in, with nothing added.
 */
package reactive;

import io.reactivex.internal.schedulers.C_2;

import java.util.concurrent.ScheduledExecutorService;

public class TaskScheduler extends C_2 {
    public TaskScheduler(ScheduledExecutorService executor) {
        super(executor);
    }
}
