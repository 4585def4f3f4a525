/*
 * Wraps a single Consumer of objects, fixed when the relay is built.
 */
package diagnostics;

import java.util.function.Consumer;

public final class StateRelay {
    public final Consumer<Object> consumer;

    public StateRelay(Consumer<Object> consumer) {
        this.consumer = consumer;
    }
}
