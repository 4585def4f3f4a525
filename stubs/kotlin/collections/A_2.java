// Stand-in (obfuscated name) for Kotlin's mapOf over the project's KeyValuePair (a Map.Entry).
package kotlin.collections;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class A_2 {
    private A_2() {}

    /** A map of the pairs in order; a later pair with the same key wins. */
    public static Map<String, Object> V(Map.Entry<String, Object>[] pairs) {
        // Empty input gives a new LinkedHashMap, where Kotlin's mapOf returns emptyMap().
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> pair : pairs) map.put(pair.getKey(), pair.getValue());
        return map;
    }

    public static Map<String, Object> T(Map.Entry<String, Object> pair) {
        return Collections.singletonMap(pair.getKey(), pair.getValue());
    }
}
