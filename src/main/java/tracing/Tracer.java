/*
 * start overwrites one static nanoTime reading shared by all callers.
 */
package tracing;

/** Marks the start of a traced task. */
public final class Tracer {
    public static final Object task = new Object();
    public static long startedAt;

    public static void start() {
        startedAt = System.nanoTime();
    }
}
