/*
 * Concatenates prefix, value and suffix, so join(5, "x", "y") returns "x5y".
 */
package text;

public final class StringConcat {
    public static String join(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
