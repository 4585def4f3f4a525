/*
 * Creates two schedulers once, on first use of the class, each from C_2.daemon with its own name.
 */
package schedulers;

import io.reactivex.internal.schedulers.C_2;
import reactive.TaskScheduler;

public final class AppSchedulers {
    public static final TaskScheduler defaultScheduler = new TaskScheduler(C_2.daemon("rx-default"));
    public static final C_2 workerScheduler = new C_2(C_2.daemon("rx-worker"));
}
