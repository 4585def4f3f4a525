/*
 * Delivers one keyed device event to a listener: onCallback receives the listener as an Object,
 * and type decides both the notify helper and the casts applied to listener and payload. All
 * fields are final, so the same event can be delivered repeatedly with the same data.
 */
package extra;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.ITwsEventListener;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth.tool.callback.RcspEventListenerManager;
import com.jieli.bluetooth.tool.callback.TwsEventListenerHelper;

/**
 * A device event with a key and a payload: type 2 is expand-function data (byte[]) for the RCSP
 * listeners, type 3 the device settings (ADVInfoResponse) for the TWS listeners.
 */
public final class ExtraDataEvent implements CbBasicHelper.ICallbackHandler {
    private final BluetoothDevice device;
    private final int key;
    private final Object value;
    private final int type;

    public ExtraDataEvent(BluetoothDevice device, int key, Object value, int type) {
        this.device = device;
        this.key = key;
        this.value = value;
        this.type = type;
    }

    @Override
    public void onCallback(Object listener) {
        // Any type other than 2, not only 3, takes the TWS branch; there a payload that is not an
        // ADVInfoResponse, or a listener that is not an ITwsEventListener, throws
        // ClassCastException.
        if (type == 2) RcspEventListenerManager.notifyExpandFunction(device, key, (byte[]) value, (IRcspEventListener) listener);
        else TwsEventListenerHelper.notifyDeviceSettingsInfo(device, key, (ADVInfoResponse) value, (ITwsEventListener) listener);
    }
}
