/*
 * A fixed list of quirk objects, searched by exact runtime class.
 */
package core;

import java.util.List;

/** The quirks that apply to this device; get answers the one of a class, or null. */
public final class QuirkSet {
    public final List<Object> quirks;

    public QuirkSet(List<Object> quirks) {
        this.quirks = quirks;
    }

    public Object get(Class type) {
        for (Object quirk : quirks) {
            // Exact class comparison: a subclass of type does not match, and of duplicates the
            // first is returned.
            if (quirk.getClass() == type) {
                return quirk;
            }
        }
        return null;
    }
}
