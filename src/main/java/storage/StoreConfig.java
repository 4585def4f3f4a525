/*
 * Holds an environment and a time source as untyped final fields.
 */
package storage;

public final class StoreConfig {
    public final Object environment;
    public final Object timeSource;

    public StoreConfig(Object environment, Object timeSource) {
        this.environment = environment;
        this.timeSource = timeSource;
    }
}
