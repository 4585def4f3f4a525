/*
 * Delivers one stored RCSP event to a listener: onCallback receives the listener as an Object, and
 * the type code fixed at construction selects which RcspEventListenerManager notify method gets
 * the device and the payload. The payload is held as Object and cast per code, so whoever builds
 * the event must pair each code with its payload class. All fields are final, so one event can be
 * handed to many listeners with the same data.
 */
package dispatch;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.double_connect.ConnectedBtInfo;
import com.jieli.bluetooth.bean.device.eq.DynamicLimiterParam;
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo;
import com.jieli.bluetooth.bean.device.eq.ReverberationParam;
import com.jieli.bluetooth.bean.device.hearing.HearingAssistInfo;
import com.jieli.bluetooth.bean.device.light.LightControlInfo;
import com.jieli.bluetooth.bean.device.music.ID3MusicInfo;
import com.jieli.bluetooth.bean.device.music.MusicStatusInfo;
import com.jieli.bluetooth.bean.device.music.PlayModeInfo;
import com.jieli.bluetooth.bean.device.status.BatteryInfo;
import com.jieli.bluetooth.bean.device.status.DevStorageInfo;
import com.jieli.bluetooth.bean.device.voice.VoiceFunc;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth.tool.callback.RcspEventListenerManager;

/**
 * An RCSP device event that carries one payload object; the code (16 to 29) picks the listener
 * method and the payload type.
 */
public final class MultiTypeEvent implements CbBasicHelper.ICallbackHandler {
    /**
     * Codes 16 to 28 each have their own case; any other value falls to the file-format case.
     */
    private final int type;
    private final BluetoothDevice device;
    /**
     * Its runtime class must match type, e.g. BatteryInfo for 18, VoiceMode for 25, String for the
     * default case.
     */
    private final Object value;

    public MultiTypeEvent(int type, BluetoothDevice device, Object value) {
        this.type = type;
        this.device = device;
        this.value = value;
    }

    @Override
    public void onCallback(Object obj) {
        // A listener that is not an IRcspEventListener throws ClassCastException here, before any
        // notify is made.
        IRcspEventListener listener = (IRcspEventListener) obj;
        // Each case returns right after its notify, so exactly one notify method runs per call.
        switch (type) {
            case 16: RcspEventListenerManager.notifyConnectedBtInfo(device, (ConnectedBtInfo) value, listener); return;
            case 17: RcspEventListenerManager.notifyDevStorageInfoChange(device, (DevStorageInfo) value, listener); return;
            // Example: type 18 with a BatteryInfo calls notifyBatteryChange(device, info,
            // listener); type 18 with a String throws ClassCastException instead.
            case 18: RcspEventListenerManager.notifyBatteryChange(device, (BatteryInfo) value, listener); return;
            case 19: RcspEventListenerManager.notifyLightControlInfo(device, (LightControlInfo) value, listener); return;
            case 20: RcspEventListenerManager.notifyPlayModeChange(device, (PlayModeInfo) value, listener); return;
            case 21: RcspEventListenerManager.notifyReverberation(device, (ReverberationParam) value, listener); return;
            case 22: RcspEventListenerManager.notifyID3MusicInfo(device, (ID3MusicInfo) value, listener); return;
            case 23: RcspEventListenerManager.notifyHearingAssistInfo(device, (HearingAssistInfo) value, listener); return;
            case 24: RcspEventListenerManager.notifyMusicStatusChange(device, (MusicStatusInfo) value, listener); return;
            case 25: RcspEventListenerManager.notifyCurrentVoiceMode(device, (VoiceMode) value, listener); return;
            case 26: RcspEventListenerManager.notifyDynamicLimiter(device, (DynamicLimiterParam) value, listener); return;
            case 27: RcspEventListenerManager.notifyVoiceFunctionChange(device, (VoiceFunc) value, listener); return;
            case 28: RcspEventListenerManager.notifyEqPresetChange(device, (EqPresetInfo) value, listener); return;
            // Any code outside 16 to 28 lands here, not only 29, so a code such as 30 or 5 is
            // reported as a file format change and needs a String payload; a null payload passes
            // the cast and is handed on.
            default: RcspEventListenerManager.notifyFileFormatChange(device, (String) value, listener);
        }
    }
}
