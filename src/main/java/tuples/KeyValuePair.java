/*
 * An immutable String-keyed entry: setValue throws UnsupportedOperationException, and equality
 * follows Map.Entry rules.
 */
package tuples;

import java.util.AbstractMap;

/**
 * A key and its value, as a map entry is built from.
 */
public final class KeyValuePair extends AbstractMap.SimpleImmutableEntry<String, Object> {
    public KeyValuePair(String key, Object value) {
        super(key, value);
    }
}
