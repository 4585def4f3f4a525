/*
 * Carries one sound-card status change to a registered RCSP listener. The constructor keeps the
 * device, the update mask and the byte array reference as given. onCallback forwards them
 * unchanged to RcspEventListenerManager.notifySoundCardStatusChange. It casts the listener to
 * IRcspEventListener, so any other listener type fails with ClassCastException.
 */
package soundcard;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth.tool.callback.RcspEventListenerManager;

/** A sound-card status change: the update mask and the raw bytes, for the RCSP listeners. */
public final class SoundCardStatusEvent implements CbBasicHelper.ICallbackHandler {
    private final BluetoothDevice device;
    private final long updateMask;
    private final byte[] data;

    public SoundCardStatusEvent(BluetoothDevice device, long updateMask, byte[] data) {
        this.device = device;
        this.updateMask = updateMask;
        this.data = data;
    }

    @Override
    public void onCallback(Object listener) {
        RcspEventListenerManager.notifySoundCardStatusChange(device, updateMask, data, (IRcspEventListener) listener);
    }
}
