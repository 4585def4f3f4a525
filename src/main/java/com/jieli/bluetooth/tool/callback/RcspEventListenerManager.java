/*
 * Fans IRcspEventListener callbacks out to registered listeners through CbBasicHelper. Each
 * instance method wraps its arguments in an event object and passes it to postCbEvent; most event
 * classes take an integer tag, while two callbacks pass a lambda and one passes a
 * SoundCardStatusEvent without a tag. The static notify methods are the matching direct calls on
 * one listener. Listeners join and leave through registerRcspEventListener and
 * unregisterRcspEventListener, which hand them to the base class's addCallback and removeCallback.
 * With the no-argument constructor the base class is given a Handler on the main Looper.
 */
package com.jieli.bluetooth.tool.callback;

import extra.ExtraDataEvent;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.alarm.AlarmBean;
import com.jieli.bluetooth.bean.device.alarm.AlarmListInfo;
import com.jieli.bluetooth.bean.device.alarm.DefaultAlarmBell;
import com.jieli.bluetooth.bean.device.double_connect.ConnectedBtInfo;
import com.jieli.bluetooth.bean.device.double_connect.DoubleConnectionState;
import com.jieli.bluetooth.bean.device.eq.DynamicLimiterParam;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo;
import com.jieli.bluetooth.bean.device.eq.ReverberationParam;
import com.jieli.bluetooth.bean.device.fm.ChannelInfo;
import com.jieli.bluetooth.bean.device.fm.FmStatusInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingAssistInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingChannelsStatus;
import com.jieli.bluetooth.bean.device.light.LightControlInfo;
import com.jieli.bluetooth.bean.device.music.ID3MusicInfo;
import com.jieli.bluetooth.bean.device.music.MusicNameInfo;
import com.jieli.bluetooth.bean.device.music.MusicStatusInfo;
import com.jieli.bluetooth.bean.device.music.PlayModeInfo;
import com.jieli.bluetooth.bean.device.pc_slave.PCSlavePlayStatusInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFAudioSourceInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFPlayStatusInfo;
import com.jieli.bluetooth.bean.device.status.BatteryInfo;
import com.jieli.bluetooth.bean.device.status.DevStorageInfo;
import com.jieli.bluetooth.bean.device.voice.VoiceFunc;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;
import com.jieli.bluetooth.impl.callback.DeviceCallbackEvent;
import com.jieli.bluetooth.impl.callback.DeviceIntCallbackDispatcher;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspEventListener;
import dispatch.MultiTypeEvent;

import java.util.List;

public class RcspEventListenerManager extends CbBasicHelper<IRcspEventListener> implements IRcspEventListener {

    public RcspEventListenerManager() {
        // Looper.getMainLooper() ties the Handler to the application's main thread; callers
        // wanting a different thread use the Handler constructor below.
        this(new Handler(Looper.getMainLooper()));
    }

    public RcspEventListenerManager(Handler handler) {
        // All listener storage and posting logic sits in CbBasicHelper; this class adds no fields.
        super(handler);
    }

    @Override
    public void onVolumeChange(BluetoothDevice device, VolumeInfo volumeInfo) {
        // MultiTypeCallbackHandler takes the tag first, then device and payload; the tags used
        // here run 0 to 8, each once, and TwsEventListenerHelper uses 9.
        postCbEvent(new MultiTypeCallbackHandler(0, device, volumeInfo));
    }

    @Override
    public void onAlarmStop(BluetoothDevice device, AlarmBean alarmBean) {
        // AlarmUpdateHandler puts the tag last: 1 here for a stopped alarm, 0 in onAlarmNotify.
        postCbEvent(new AlarmUpdateHandler(device, alarmBean, 1));
    }

    @Override
    public void onVoiceModeList(BluetoothDevice device, List<VoiceMode> voiceModeList) {
        // ListenerUpdateHandler carries a list, with tag 2 for voice modes, 0 for FM channels and
        // 1 for default alarm bells; the list reference is passed on as received, not copied here.
        postCbEvent(new ListenerUpdateHandler(device, 2, voiceModeList));
    }

    @Override
    public void onEqChange(BluetoothDevice device, EqInfo eqInfo) {
        // EqUpdateHandler serves both EQ callbacks, tag 1 here and 0 in onSoundCardEqChange, so
        // swapping the tags would deliver one EQ through the other's callback.
        postCbEvent(new EqUpdateHandler(device, eqInfo, 1));
    }

    @Override
    public void onPeripheralsConnectStatusChange(BluetoothDevice device, boolean connection, String sn) {
        // Instead of a tagged event object, the lambda captures device, connection and sn and
        // calls the same listener method when postCbEvent applies it, so no tag is involved.
        postCbEvent(listener -> listener.onPeripheralsConnectStatusChange(device, connection, sn));
    }

    @Override
    public void onPeripheralsModeChange(BluetoothDevice device, int mode) {
        // The DeviceCallbackEvent tags here are 22 to 24, after the 17 to 21 of
        // BtManagerCallbackHelper and before the 25 of TwsEventListenerHelper; 23 is used here, 24
        // for phone call status and 22 for device mode.
        postCbEvent(new DeviceCallbackEvent(device, mode, 23));
    }

    @Override
    public void onPhoneCallStatusChange(BluetoothDevice device, int status) {
        postCbEvent(new DeviceCallbackEvent(device, status, 24));
    }

    @Override
    public void onExpandFunction(BluetoothDevice device, int cmdId, byte[] msg) {
        // ExtraDataEvent takes device, command id, payload and then the tag; tag 2 is used here
        // and tag 3 in TwsEventListenerHelper.
        postCbEvent(new ExtraDataEvent(device, cmdId, msg, 2));
    }

    @Override
    public void onDevStorageInfoChange(BluetoothDevice device, DevStorageInfo devStorageInfo) {
        // MultiTypeEvent takes tag, device and payload in that order, like
        // MultiTypeCallbackHandler, but with tags 16 to 29, each used once in this class; storage,
        // String, battery and the other payload types all share it, so only the tag tells them
        // apart.
        postCbEvent(new MultiTypeEvent(17, device, devStorageInfo));
    }

    @Override
    public void onSoundCardEqChange(BluetoothDevice device, EqInfo eqInfo) {
        postCbEvent(new EqUpdateHandler(device, eqInfo, 0));
    }

    @Override
    public void onFileFormatChange(BluetoothDevice device, String format) {
        postCbEvent(new MultiTypeEvent(29, device, format));
    }

    @Override
    public void onMusicNameChange(BluetoothDevice device, MusicNameInfo musicNameInfo) {
        // Music name, FM status, alarm list and hearing channel status use
        // MultiTypeCallbackHandler with tags 2, 6, 7 and 3, not MultiTypeEvent.
        postCbEvent(new MultiTypeCallbackHandler(2, device, musicNameInfo));
    }

    @Override
    public void onMusicStatusChange(BluetoothDevice device, MusicStatusInfo musicStatusInfo) {
        postCbEvent(new MultiTypeEvent(24, device, musicStatusInfo));
    }

    @Override
    public void onPlayModeChange(BluetoothDevice device, PlayModeInfo playModeInfo) {
        postCbEvent(new MultiTypeEvent(20, device, playModeInfo));
    }

    @Override
    public void onFmChannelsChange(BluetoothDevice device, List<ChannelInfo> channels) {
        postCbEvent(new ListenerUpdateHandler(device, 0, channels));
    }

    @Override
    public void onFrequencyTx(BluetoothDevice device, float frequency) {
        // The float is captured by the lambda and passed unchanged; like
        // onPeripheralsConnectStatusChange this callback carries no tag.
        postCbEvent(listener -> listener.onFrequencyTx(device, frequency));
    }

    @Override
    public void onBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo) {
        postCbEvent(new MultiTypeEvent(18, device, batteryInfo));
    }

    @Override
    public void onAuxStatusChange(BluetoothDevice device, boolean status) {
        // FlagUpdateHandler wraps one boolean, with tag 0 for the aux state here and 1 for the TWS
        // state in TwsEventListenerHelper.
        postCbEvent(new FlagUpdateHandler(device, 0, status));
    }

    @Override
    public void onFmStatusChange(BluetoothDevice device, FmStatusInfo fmStatusInfo) {
        postCbEvent(new MultiTypeCallbackHandler(6, device, fmStatusInfo));
    }

    @Override
    public void onAlarmListChange(BluetoothDevice device, AlarmListInfo alarmListInfo) {
        postCbEvent(new MultiTypeCallbackHandler(7, device, alarmListInfo));
    }

    @Override
    public void onAlarmDefaultBellListChange(BluetoothDevice device, List<DefaultAlarmBell> bellList) {
        postCbEvent(new ListenerUpdateHandler(device, 1, bellList));
    }

    @Override
    public void onAlarmNotify(BluetoothDevice device, AlarmBean alarmBean) {
        postCbEvent(new AlarmUpdateHandler(device, alarmBean, 0));
    }

    @Override
    public void onID3MusicInfo(BluetoothDevice device, ID3MusicInfo musicInfo) {
        postCbEvent(new MultiTypeEvent(22, device, musicInfo));
    }

    @Override
    public void onHighAndBassChange(BluetoothDevice device, int high_bass, int treble) {
        // DeviceIntCallbackDispatcher takes the two ints before its tag 2; high_bass comes first
        // and treble second, the same order notifyHighAndBassChange passes them to the listener.
        postCbEvent(new DeviceIntCallbackDispatcher(device, high_bass, treble, 2));
    }

    @Override
    public void onEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo) {
        postCbEvent(new MultiTypeEvent(28, device, eqPresetInfo));
    }

    @Override
    public void onDeviceModeChange(BluetoothDevice device, int mode) {
        postCbEvent(new DeviceCallbackEvent(device, mode, 22));
    }

    @Override
    public void onLightControlInfo(BluetoothDevice device, LightControlInfo lightControlInfo) {
        postCbEvent(new MultiTypeEvent(19, device, lightControlInfo));
    }

    @Override
    public void onSoundCardStatusChange(BluetoothDevice device, long updateMask, byte[] data) {
        // SoundCardStatusEvent takes no tag; updateMask and data travel together, as
        // notifySoundCardStatusChange passes them to the listener.
        postCbEvent(new soundcard.SoundCardStatusEvent(device, updateMask, data));
    }

    @Override
    public void onCurrentVoiceMode(BluetoothDevice device, VoiceMode mode) {
        postCbEvent(new MultiTypeEvent(25, device, mode));
    }

    @Override
    public void onHearingAssistInfo(BluetoothDevice device, HearingAssistInfo hearingAssistInfo) {
        postCbEvent(new MultiTypeEvent(23, device, hearingAssistInfo));
    }

    @Override
    public void onHearingChannelsStatus(BluetoothDevice device, HearingChannelsStatus channelsStatus) {
        postCbEvent(new MultiTypeCallbackHandler(3, device, channelsStatus));
    }

    @Override
    public void onReverberation(BluetoothDevice device, ReverberationParam reverberationParam) {
        postCbEvent(new MultiTypeEvent(21, device, reverberationParam));
    }

    @Override
    public void onDynamicLimiter(BluetoothDevice device, DynamicLimiterParam dynamicLimiterParam) {
        postCbEvent(new MultiTypeEvent(26, device, dynamicLimiterParam));
    }

    @Override
    public void onVoiceFunctionChange(BluetoothDevice device, VoiceFunc voiceFunc) {
        postCbEvent(new MultiTypeEvent(27, device, voiceFunc));
    }

    @Override
    public void onDoubleConnectionChange(BluetoothDevice device, DoubleConnectionState state) {
        // Double connection state and the SPDIF and PC slave callbacks below also use
        // MultiTypeCallbackHandler, with tags 8, 1, 5 and 4.
        postCbEvent(new MultiTypeCallbackHandler(8, device, state));
    }

    @Override
    public void onConnectedBtInfo(BluetoothDevice device, ConnectedBtInfo connectedBtInfo) {
        postCbEvent(new MultiTypeEvent(16, device, connectedBtInfo));
    }

    @Override
    public void onSPDIFPlayStatusChange(BluetoothDevice device, SPDIFPlayStatusInfo spdifPlayStatusInfo) {
        postCbEvent(new MultiTypeCallbackHandler(1, device, spdifPlayStatusInfo));
    }

    @Override
    public void onSPDIFAudioSourceInfoChange(BluetoothDevice device, SPDIFAudioSourceInfo spdifAudioSourceInfo) {
        postCbEvent(new MultiTypeCallbackHandler(5, device, spdifAudioSourceInfo));
    }

    @Override
    public void onPCSlavePlayStatusChange(BluetoothDevice device, PCSlavePlayStatusInfo pcSlavePlayStatusInfo) {
        postCbEvent(new MultiTypeCallbackHandler(4, device, pcSlavePlayStatusInfo));
    }

    /**
     * Each static notify method makes one direct, synchronous call on the listener it is given,
     * with no null check, so a null listener throws NullPointerException; none posts through the
     * Handler.
     */
    public static void notifyAlarmDefaultBellListChange(BluetoothDevice device, List<DefaultAlarmBell> bellList, IRcspEventListener listener) {
        listener.onAlarmDefaultBellListChange(device, bellList);
    }

    public static void notifyAlarmListChange(BluetoothDevice device, AlarmListInfo alarmListInfo, IRcspEventListener listener) {
        listener.onAlarmListChange(device, alarmListInfo);
    }

    public static void notifyAlarmNotify(BluetoothDevice device, AlarmBean alarmBean, IRcspEventListener listener) {
        listener.onAlarmNotify(device, alarmBean);
    }

    public static void notifyAlarmStop(BluetoothDevice device, AlarmBean alarmBean, IRcspEventListener listener) {
        listener.onAlarmStop(device, alarmBean);
    }

    public static void notifyAuxStatusChange(BluetoothDevice device, boolean status, IRcspEventListener listener) {
        listener.onAuxStatusChange(device, status);
    }

    public static void notifyBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo, IRcspEventListener listener) {
        listener.onBatteryChange(device, batteryInfo);
    }

    public static void notifyConnectedBtInfo(BluetoothDevice device, ConnectedBtInfo connectedBtInfo, IRcspEventListener listener) {
        listener.onConnectedBtInfo(device, connectedBtInfo);
    }

    public static void notifyCurrentVoiceMode(BluetoothDevice device, VoiceMode mode, IRcspEventListener listener) {
        listener.onCurrentVoiceMode(device, mode);
    }

    public static void notifyDevStorageInfoChange(BluetoothDevice device, DevStorageInfo devStorageInfo, IRcspEventListener listener) {
        listener.onDevStorageInfoChange(device, devStorageInfo);
    }

    public static void notifyDeviceModeChange(BluetoothDevice device, int mode, IRcspEventListener listener) {
        listener.onDeviceModeChange(device, mode);
    }

    public static void notifyDoubleConnectionChange(BluetoothDevice device, DoubleConnectionState doubleConnectionInfo, IRcspEventListener listener) {
        listener.onDoubleConnectionChange(device, doubleConnectionInfo);
    }

    public static void notifyDynamicLimiter(BluetoothDevice device, DynamicLimiterParam dynamicLimiterParam, IRcspEventListener listener) {
        listener.onDynamicLimiter(device, dynamicLimiterParam);
    }

    public static void notifyEqChange(BluetoothDevice device, EqInfo eqInfo, IRcspEventListener listener) {
        listener.onEqChange(device, eqInfo);
    }

    public static void notifyEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo, IRcspEventListener listener) {
        listener.onEqPresetChange(device, eqPresetInfo);
    }

    public static void notifyExpandFunction(BluetoothDevice device, int cmdId, byte[] msg, IRcspEventListener listener) {
        listener.onExpandFunction(device, cmdId, msg);
    }

    public static void notifyFileFormatChange(BluetoothDevice device, String format, IRcspEventListener listener) {
        listener.onFileFormatChange(device, format);
    }

    public static void notifyFmChannelsChange(BluetoothDevice device, List<ChannelInfo> channels, IRcspEventListener listener) {
        listener.onFmChannelsChange(device, channels);
    }

    public static void notifyFmStatusChange(BluetoothDevice device, FmStatusInfo fmStatusInfo, IRcspEventListener listener) {
        listener.onFmStatusChange(device, fmStatusInfo);
    }

    public static void notifyHearingAssistInfo(BluetoothDevice device, HearingAssistInfo hearingAssistInfo, IRcspEventListener listener) {
        listener.onHearingAssistInfo(device, hearingAssistInfo);
    }

    public static void notifyHearingChannelsStatus(BluetoothDevice device, HearingChannelsStatus channelsStatus, IRcspEventListener listener) {
        listener.onHearingChannelsStatus(device, channelsStatus);
    }

    /**
     * The two ints go on in the order given, high first and bass second, into the listener's two
     * int parameters.
     */
    public static void notifyHighAndBassChange(BluetoothDevice device, int high, int bass, IRcspEventListener listener) {
        listener.onHighAndBassChange(device, high, bass);
    }

    public static void notifyID3MusicInfo(BluetoothDevice device, ID3MusicInfo musicInfo, IRcspEventListener listener) {
        listener.onID3MusicInfo(device, musicInfo);
    }

    public static void notifyLightControlInfo(BluetoothDevice device, LightControlInfo lightControlInfo, IRcspEventListener listener) {
        listener.onLightControlInfo(device, lightControlInfo);
    }

    public static void notifyMusicNameChange(BluetoothDevice device, MusicNameInfo musicNameInfo, IRcspEventListener listener) {
        listener.onMusicNameChange(device, musicNameInfo);
    }

    public static void notifyMusicStatusChange(BluetoothDevice device, MusicStatusInfo musicStatusInfo, IRcspEventListener listener) {
        listener.onMusicStatusChange(device, musicStatusInfo);
    }

    public static void notifyPCSlavePlayStatusChange(BluetoothDevice device, PCSlavePlayStatusInfo pcSlavePlayStatusInfo, IRcspEventListener listener) {
        listener.onPCSlavePlayStatusChange(device, pcSlavePlayStatusInfo);
    }

    public static void notifyPeripheralsModeChange(BluetoothDevice device, int peripheralsModeChange, IRcspEventListener listener) {
        listener.onPeripheralsModeChange(device, peripheralsModeChange);
    }

    public static void notifyPhoneCallStatusChange(BluetoothDevice device, int status, IRcspEventListener listener) {
        listener.onPhoneCallStatusChange(device, status);
    }

    public static void notifyPlayModeChange(BluetoothDevice device, PlayModeInfo playModeInfo, IRcspEventListener listener) {
        listener.onPlayModeChange(device, playModeInfo);
    }

    public static void notifyReverberation(BluetoothDevice device, ReverberationParam reverberationParam, IRcspEventListener listener) {
        listener.onReverberation(device, reverberationParam);
    }

    public static void notifySPDIFAudioSourceInfoChange(BluetoothDevice device, SPDIFAudioSourceInfo spdifAudioSourceInfo, IRcspEventListener listener) {
        listener.onSPDIFAudioSourceInfoChange(device, spdifAudioSourceInfo);
    }

    public static void notifySPDIFPlayStatusChange(BluetoothDevice device, SPDIFPlayStatusInfo spdifPlayStatusInfo, IRcspEventListener listener) {
        listener.onSPDIFPlayStatusChange(device, spdifPlayStatusInfo);
    }

    public static void notifySoundCardEqChange(BluetoothDevice device, EqInfo eqInfo, IRcspEventListener listener) {
        listener.onSoundCardEqChange(device, eqInfo);
    }

    public static void notifySoundCardStatusChange(BluetoothDevice device, long updateMask, byte[] data, IRcspEventListener listener) {
        listener.onSoundCardStatusChange(device, updateMask, data);
    }

    public static void notifyVoiceFunctionChange(BluetoothDevice device, VoiceFunc voiceFunc, IRcspEventListener listener) {
        listener.onVoiceFunctionChange(device, voiceFunc);
    }

    public static void notifyVoiceModeList(BluetoothDevice device, List<VoiceMode> voiceModeList, IRcspEventListener listener) {
        listener.onVoiceModeList(device, voiceModeList);
    }

    public static void notifyVolumeChange(BluetoothDevice device, VolumeInfo volumeInfo, IRcspEventListener listener) {
        listener.onVolumeChange(device, volumeInfo);
    }

    /**
     * Hands the listener unchanged to addCallback in CbBasicHelper; handling of null or an already
     * registered listener is decided there.
     */
    public void registerRcspEventListener(OnRcspEventListener listener) {
        addCallback(listener);
    }

    /**
     * Pairs with registerRcspEventListener; removal itself is done by removeCallback in the base
     * class.
     */
    public void unregisterRcspEventListener(OnRcspEventListener listener) {
        removeCallback(listener);
    }
}
