/*
 * Bundles two ExecutorServices and a C_2 scheduler in final fields. The constructor takes them in
 * the order executor, scheduler, callbackExecutor, so swapping the two ExecutorService arguments
 * still compiles.
 */
package ble;

import io.reactivex.internal.schedulers.C_2;

import java.util.concurrent.ExecutorService;

/** The client's executors: Bluetooth interaction, the callback scheduler and the connection queue. */
public final class ClientResources {
    public final ExecutorService executor;
    public final C_2 scheduler;
    public final ExecutorService callbackExecutor;

    public ClientResources(ExecutorService executor, C_2 scheduler, ExecutorService callbackExecutor) {
        this.executor = executor;
        this.scheduler = scheduler;
        this.callbackExecutor = callbackExecutor;
    }
}
