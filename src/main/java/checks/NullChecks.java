/*
 * Throws NullPointerException with the message on null, else returns the value for inline use.
 */
package checks;

public final class NullChecks {
    public static Object requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
