package app.font;

import ble.ConnectionState;
import functions.Mapper;

/** Kind 8 answers whether a connection state is CONNECTED; other kinds hand the value on. */
public final class FontFactory implements Mapper {
    public final int kind;

    public FontFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        return kind == 8 ? (Object) (value == ConnectionState.CONNECTED) : value;
    }
}
