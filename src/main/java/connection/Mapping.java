/*
 * apply casts each item to StreamSource; owner and kind are held alongside the cast.
 */
package connection;

import device.Wrapper;
import functions.Mapper;
import reactive.StreamSource;

/** Maps an item to the source whose items take its place. */
public final class Mapping implements Mapper {
    public final Wrapper owner;
    public final int kind;

    public Mapping(Wrapper owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // An item of another type throws ClassCastException here; null passes through unchanged.
        return (StreamSource) value;
    }
}
