/*
 * throwIfFatal only delegates to FatalErrors. compareValues returns 0 for the same reference,
 * including two nulls, and compareValues(null, "a") is -1.
 */
package util;

public final class CoreUtils {
    public static void throwIfFatal(Throwable error) {
        errors.FatalErrors.throwIfFatal(error);
    }

    /** Compares two values, null before any other. */
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
