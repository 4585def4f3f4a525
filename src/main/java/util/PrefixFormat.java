/*
 * A null prefix becomes "null" in the result, as Java concatenation does.
 */
package util;

public class PrefixFormat {

    /**
     * prefix 接 value，例如 withPrefix(10, " LIMIT ") 为 " LIMIT 10"。
     */
    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }
}
