/*
 * Throws IllegalStateException with the message when the condition is false; otherwise returns.
 */
package core;

public final class Checks {
    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
