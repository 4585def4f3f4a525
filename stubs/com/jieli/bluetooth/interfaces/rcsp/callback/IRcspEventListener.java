// Stand-in for the vendor SDK's IRcspEventListener: the RCSP device events (volume, EQ, battery, modes, music, alarms...).
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;
import java.util.List;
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

public interface IRcspEventListener {
    default void onVolumeChange(BluetoothDevice device, VolumeInfo volumeInfo) {}

    default void onAlarmStop(BluetoothDevice device, AlarmBean alarmBean) {}

    default void onVoiceModeList(BluetoothDevice device, List<VoiceMode> voiceModeList) {}

    default void onEqChange(BluetoothDevice device, EqInfo eqInfo) {}

    default void onPeripheralsConnectStatusChange(BluetoothDevice device, boolean connection, String sn) {}

    default void onPeripheralsModeChange(BluetoothDevice device, int mode) {}

    default void onPhoneCallStatusChange(BluetoothDevice device, int status) {}

    default void onExpandFunction(BluetoothDevice device, int cmdId, byte[] msg) {}

    default void onDevStorageInfoChange(BluetoothDevice device, DevStorageInfo devStorageInfo) {}

    default void onSoundCardEqChange(BluetoothDevice device, EqInfo eqInfo) {}

    default void onFileFormatChange(BluetoothDevice device, String format) {}

    default void onMusicNameChange(BluetoothDevice device, MusicNameInfo musicNameInfo) {}

    default void onMusicStatusChange(BluetoothDevice device, MusicStatusInfo musicStatusInfo) {}

    default void onPlayModeChange(BluetoothDevice device, PlayModeInfo playModeInfo) {}

    default void onFmChannelsChange(BluetoothDevice device, List<ChannelInfo> channels) {}

    default void onFrequencyTx(BluetoothDevice device, float frequency) {}

    default void onBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo) {}

    default void onAuxStatusChange(BluetoothDevice device, boolean status) {}

    default void onFmStatusChange(BluetoothDevice device, FmStatusInfo fmStatusInfo) {}

    default void onAlarmListChange(BluetoothDevice device, AlarmListInfo alarmListInfo) {}

    default void onAlarmDefaultBellListChange(BluetoothDevice device, List<DefaultAlarmBell> bellList) {}

    default void onAlarmNotify(BluetoothDevice device, AlarmBean alarmBean) {}

    default void onID3MusicInfo(BluetoothDevice device, ID3MusicInfo musicInfo) {}

    default void onHighAndBassChange(BluetoothDevice device, int high_bass, int treble) {}

    default void onEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo) {}

    default void onDeviceModeChange(BluetoothDevice device, int mode) {}

    default void onLightControlInfo(BluetoothDevice device, LightControlInfo lightControlInfo) {}

    default void onSoundCardStatusChange(BluetoothDevice device, long updateMask, byte[] data) {}

    default void onCurrentVoiceMode(BluetoothDevice device, VoiceMode mode) {}

    default void onHearingAssistInfo(BluetoothDevice device, HearingAssistInfo hearingAssistInfo) {}

    default void onHearingChannelsStatus(BluetoothDevice device, HearingChannelsStatus channelsStatus) {}

    default void onReverberation(BluetoothDevice device, ReverberationParam reverberationParam) {}

    default void onDynamicLimiter(BluetoothDevice device, DynamicLimiterParam dynamicLimiterParam) {}

    default void onVoiceFunctionChange(BluetoothDevice device, VoiceFunc voiceFunc) {}

    default void onDoubleConnectionChange(BluetoothDevice device, DoubleConnectionState state) {}

    default void onConnectedBtInfo(BluetoothDevice device, ConnectedBtInfo connectedBtInfo) {}

    default void onSPDIFPlayStatusChange(BluetoothDevice device, SPDIFPlayStatusInfo spdifPlayStatusInfo) {}

    default void onSPDIFAudioSourceInfoChange(BluetoothDevice device, SPDIFAudioSourceInfo spdifAudioSourceInfo) {}

    default void onPCSlavePlayStatusChange(BluetoothDevice device, PCSlavePlayStatusInfo pcSlavePlayStatusInfo) {}
}
