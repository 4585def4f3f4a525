/*
 * A Mapper predicate whose answer depends on kind; apply returns a boxed Boolean.
 */
package connection;

import functions.Mapper;
import reactive.StreamSource;

/** Kind 5 lets through the items that are sources; other kinds let everything through. */
public final class Filter implements Mapper {
    public final int kind;

    public Filter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // Example: kind 5 with a String gives false; kind 2 with any value gives true.
        return kind != 5 || value instanceof StreamSource;
    }
}
