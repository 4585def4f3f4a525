/*
 * Callback for a device action tagged with kind, so the log names which query failed.
 */
package handlers;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

/**
 * Outcome of a query whose data comes back as a device event (kind 8: the EQ query); only a failure
 * is logged.
 */
public final class ActionCallback implements OnRcspActionCallback<Object> {
    public final int kind;

    public ActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(BluetoothDevice device, Object message) {
    }

    @Override
    public void onError(BluetoothDevice device, BaseError error) {
        // A null error is logged as the text null, for example "query 8 failed: null", without
        // throwing.
        Log.w("JieliBle", "query " + kind + " failed: " + (error == null ? null : error.code + " " + error.message));
    }
}
