/*
 * Wraps an InstanceSource so that its value is fetched successfully at most once.
 */
package factories;

import lazy.LazyValue;
import providers.InstanceSource;

/** Reads its source on the first get() and keeps that value. */
public final class LazySource implements LazyValue {
    public final InstanceSource source;
    Object value;
    boolean resolved;

    public LazySource(InstanceSource source) {
        this.source = source;
    }

    @Override
    public synchronized Object get() {
        // The code checks resolved rather than value == null, so a null result is kept too; if
        // source.get throws, resolved stays false and the next call retries.
        if (!resolved) {
            value = source.get();
            resolved = true;
        }
        return value;
    }
}
