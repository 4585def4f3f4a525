/*
 * Returns the BluetoothGatt stored in the operation's holder at the moment it is called, so its
 * result depends on when it runs.
 */
package operation;

import java.util.concurrent.Callable;

/** Answers the operation's stored BluetoothGatt; none stored yet is an error. */
public final class ConnectCallable implements Callable {
    public final ConnectOperation operation;
    public final int kind;

    public ConnectCallable(ConnectOperation operation, int kind) {
        this.operation = operation;
        this.kind = kind;
    }

    @Override
    public Object call() {
        Object gatt = operation.gattHolder.reference.get();
        // The reference is read once, so a value stored just after that read is not seen by this
        // call.
        if (gatt == null) {
            throw new IllegalStateException("BluetoothGatt is null");
        }
        return gatt;
    }
}
