/*
 * concat appends the parts in order. No parts gives "", a null part appends "null", and a null
 * array throws.
 */
package util;

public class StringUtil {

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * prefix 接 value，例如 prepend(5, "0") 为 "05"。
     */
    public static String prepend(int value, String prefix) {
        return prefix + value;
    }
}
