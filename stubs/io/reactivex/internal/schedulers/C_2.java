// Stand-in for RxJava's ExecutorScheduler (obfuscated name).
package io.reactivex.internal.schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Scheduler: runs tasks on its executor, after a delay when one is given. */
public class C_2 {
    public final ScheduledExecutorService executor;

    public C_2(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public static ScheduledExecutorService daemon(String name) {
        return Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void schedule(Runnable task, long delay, TimeUnit unit) {
        if (delay <= 0) {
            executor.execute(task);
        } else {
            executor.schedule(task, delay, unit);
        }
    }

    public void shutdown() {
        executor.shutdown();
    }
}
