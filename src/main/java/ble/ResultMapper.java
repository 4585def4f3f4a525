/*
 * Maps a value according to a kind fixed at construction. Kind 0 ignores its input and returns a
 * MaybeJust of a new ScanStep(1). Kind 1 unwraps a StateWrapper's value, and any other kind
 * converts a ConnectionEvent to a connection update.
 */
package ble;

import bluetooth.StateWrapper;
import functions.Mapper;
import scan.ScanStep;

import com.signify.hue.flutterreactiveble.ble.DeviceConnector;

public final class ResultMapper implements Mapper {

    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                {
                    // The cast still runs, so an input that is not a ClientState throws
                    // ClassCastException.
                    ClientState state = (ClientState) obj;
                    ScanStep step = new ScanStep(1);
                    return new io.reactivex.internal.operators.maybe.MaybeJust(step);
                }
            case 1:
                return ((StateWrapper) obj).value;
            default:
                return DeviceConnector.toConnectionUpdate((ConnectionEvent) obj);
        }
    }
}
