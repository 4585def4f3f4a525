/*
 * Each controller owns one e_2, created with it and never replaced.
 */
package connection;

import io.reactivex.subjects.e_2;

/** Publishes the timeouts to apply. */
public final class TimeoutController {
    public final e_2 timeouts = new e_2();
}
