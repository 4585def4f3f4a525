/*
 * Holds one ServiceCache and one TaskScheduler as public final fields fixed at construction.
 */
package services;

import reactive.TaskScheduler;

public final class ServiceLoader {
    public final ServiceCache cache;
    public final TaskScheduler scheduler;

    public ServiceLoader(ServiceCache cache, TaskScheduler scheduler) {
        this.cache = cache;
        this.scheduler = scheduler;
    }
}
