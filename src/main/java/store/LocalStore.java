/*
 * Holds a runtime Environment and a TimeSource, both final and set only by the constructor.
 */
package store;

import runtime.Environment;
import time.TimeSource;

public final class LocalStore {
    public final Environment environment;
    public final TimeSource timeSource;

    public LocalStore(Environment environment, TimeSource timeSource) {
        this.environment = environment;
        this.timeSource = timeSource;
    }
}
