/*
 * Throws a message-less IllegalArgumentException when the condition is false.
 */
package common;

public final class Assertions {
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
