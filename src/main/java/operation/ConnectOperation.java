/*
 * Bundles a GATT connect's inputs, which are fixed at construction, with a GattHolder that starts
 * empty and is created anew for each operation. ConnectCallable reads the holder and fails while
 * it is still empty.
 */
package operation;

import android.bluetooth.BluetoothDevice;

import connection.GattSession;
import context.ContextProvider;
import diagnostics.StateRelay;

import java.util.concurrent.atomic.AtomicReference;

/** What a GATT connect needs; gattHolder receives the connection's BluetoothGatt. */
public final class ConnectOperation {
    public final GattSession session;
    public final StateRelay stateRelay;
    public final ContextProvider contextProvider;
    public final BluetoothDevice device;
    public final boolean autoConnect;
    public final GattHolder gattHolder = new GattHolder();

    public ConnectOperation(GattSession session, StateRelay stateRelay, ContextProvider contextProvider, BluetoothDevice device, boolean autoConnect) {
        this.session = session;
        this.stateRelay = stateRelay;
        this.contextProvider = contextProvider;
        this.device = device;
        this.autoConnect = autoConnect;
    }

    public static final class GattHolder {
        /**
         * An AtomicReference lets one thread store the BluetoothGatt and another read it without
         * extra locking; the reference is raw, so reads return Object.
         */
        public final AtomicReference reference = new AtomicReference();
    }
}
