/*
 * Translates Android GATT connection callbacks into the streams of one shared GattSession: a
 * non-success status goes to the session monitor's errors, while a successful change is mapped to
 * a ConnectionState and pushed on events.
 */
package connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

import ble.ConnectionState;

/** Publishes each connection change on the session; a failed status becomes an error. */
public final class GattCallback extends BluetoothGattCallback {
    public final GattSession session;

    public GattCallback(GattSession session) {
        this.session = session;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            session.monitor.errors.onNext(new IllegalStateException("GATT connection failed with status " + status));
            // A failed status publishes no state, so subscribers to events see nothing for that
            // callback.
            return;
        }
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                session.events.onNext(ConnectionState.CONNECTED);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                session.events.onNext(ConnectionState.CONNECTING);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                session.events.onNext(ConnectionState.DISCONNECTING);
                break;
            // Every state other than the three named ones, STATE_DISCONNECTED included, is
            // reported as DISCONNECTED.
            default:
                session.events.onNext(ConnectionState.DISCONNECTED);
        }
    }
}
