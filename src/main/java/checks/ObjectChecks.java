/*
 * Argument checks that throw or return the checked value. For example, verifyPositive(0, "count")
 * throws with "count > 0 required but it was 0".
 */
package checks;

public final class ObjectChecks {
    public static int verifyPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }

    public static Object requireNonNull(Object value, String message) {
        // Hands off to NullChecks, so both classes fail the same way.
        return NullChecks.requireNonNull(value, message);
    }
}
