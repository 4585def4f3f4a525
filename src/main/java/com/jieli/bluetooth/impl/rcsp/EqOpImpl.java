/*
 * Sends RCSP commands that set or read EQ values, fixed-length expand data and hearing-assist
 * frequency settings. Each command is built by CommandBuilder and sent through the inherited
 * sendRcspCommand. configEqInfo, the hearing-assist setters and the reverberation and limiter
 * setters report BaseError 4097 to the callback and send nothing when given a null argument. The
 * reverberation and dynamic limiter setters both go through setExpandDataInfo with different ids.
 * Only getHearingAssistInfo decodes a reply: its parser scans the system-info attributes for a
 * framed hearing-assist record and builds a HearingAssistInfo from it.
 */
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.device.eq.DynamicLimiterParam;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.ReverberationParam;
import com.jieli.bluetooth.bean.device.hearing.HearingAssistInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingFrequenciesInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingFrequencyInfo;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.interfaces.rcsp.IEqOp;
import com.jieli.bluetooth.interfaces.rcsp.callback.BooleanRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.CommonResponseParser;
import com.jieli.bluetooth.interfaces.rcsp.callback.CustomRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.jieli.bluetooth.utils.JL_Log;

class EqOpImpl extends MusicControlImpl implements IEqOp {

    /**
     * 构造方法
     *
     * @param bluetoothOp {@link RcspOpImpl}
     */
    public EqOpImpl(RcspOpImpl bluetoothOp) {
        // All command sending goes through the RcspOpImpl kept by the superclass.
        super(bluetoothOp);
    }

    @Override
    public void configEqInfo(BluetoothDevice device, EqInfo eqInfo, OnRcspActionCallback<Boolean> callback) {
        // A null EqInfo ends here with error 4097; with a null callback the call is dropped
        // without any notice.
        if (eqInfo == null) {
            if (callback != null) {
                callback.onError(device, new BaseError(4097));
            }
            return;
        }
        // The mode is narrowed to a byte, so only its low 8 bits reach the command.
        sendRcspCommand(device, CommandBuilder.buildSetEqValueCmd(eqInfo.isDynamic(), (byte) eqInfo.getMode(), eqInfo.getValue()),
                new BooleanRcspActionCallback("configEqInfo", callback));
    }

    @Override
    public void getEqInfo(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        sendRcspCommand(device, CommandBuilder.buildGetEqPresetAndEqValueCmd(),
                new BooleanRcspActionCallback("getEqInfo", callback));
    }

    @Override
    public void getExpandDataInfo(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        sendRcspCommand(device, CommandBuilder.buildGetFixedLenDataCmd(),
                new BooleanRcspActionCallback("getExpandDataInfo", callback));
    }

    @Override
    public void getHearingAssistInfo(BluetoothDevice device, OnRcspActionCallback<HearingAssistInfo> callback) {
        // Unlike the Boolean-result methods, this one needs a parser that turns the reply command
        // into a HearingAssistInfo.
        sendRcspCommand(device, CommandBuilder.buildGetHearingAssistInfo(), new CustomRcspActionCallback<>("getHearingAssistInfo", callback, new CommonResponseParser<HearingAssistInfo>() {
            @Override
            public HearingAssistInfo obtainResult(BluetoothDevice device, CommandBase command) {
                GetSysInfoCmd sysInfoCmd = (GetSysInfoCmd) command;
                SysInfoResponse response = sysInfoCmd.getResponse();
                // Only a response whose function is -1 and which has attributes is parsed;
                // anything else yields a null result.
                if (response.getFunction() != -1 || response.getAttrs() == null) return null;
                for (AttrBean attr : response.getAttrs()) {
                    byte[] attrData = attr.getAttrData();
                    // Only type-20 attributes of at least 5 bytes are considered, which guarantees
                    // that the tag, the two length bytes, the version and the channel count are
                    // all present.
                    if (attrData == null || attrData.length == 0 || attr.getType() != 20 || attrData.length <= 4) continue;
                    // Header: 1-byte tag (0x50) followed by a 2-byte payload length
                    byte[] head = new byte[]{attrData[0], attrData[1], attrData[2]};
                    // Example: a 9-byte record 0x50, len, len, ver, 2, f0, f1, f2, f3 must have
                    // header length 6, which is 9 minus the 3 header bytes, or it is skipped.
                    int length = CHexConver.bytesToInt(head[1], head[2]);
                    if (head[0] != 0x50 || length != attrData.length - head.length) continue;
                    HearingAssistInfo info = new HearingAssistInfo();
                    info.setVersion(attrData[3]);
                    // The mask reads the channel count as 0 to 255 instead of a negative byte.
                    int channels = attrData[4] & 0xFF;
                    info.setChannels(channels);
                    int realLength = attrData.length - 5;
                    // Each channel takes two bytes, so in the 9-byte example 2 channels need 4
                    // bytes and exactly 4 remain; a shorter record is logged and skipped.
                    if (channels * 2 > realLength) {
                        JL_Log.d(tag, "getHearingAssistInfo", "Not enough data : " + realLength + ", " + (channels * 2));
                        continue;
                    }
                    byte[] frequencies = new byte[realLength];
                    System.arraycopy(attrData, 5, frequencies, 0, frequencies.length);
                    int[] results = new int[channels];
                    int index = 0;
                    // Pairs are read from the start of the payload; any bytes beyond channels*2
                    // are ignored.
                    for (int i = 0; i < channels * 2; i += 2) {
                        results[index++] = CHexConver.bytesToInt(frequencies[i], frequencies[i + 1]);
                    }
                    info.setFrequencies(results);
                    // The first valid record wins, and later attributes are not examined.
                    return info;
                }
                return null;
            }
        }));
    }

    @Override
    public void setDynamicLimiterParameter(BluetoothDevice device, DynamicLimiterParam parameter, OnRcspActionCallback<Boolean> callback) {
        if (parameter == null) {
            if (callback != null) {
                callback.onError(device, new BaseError(4097, "DynamicLimiterParam is null."));
            }
            return;
        }
        // The limiter shares the expand-data command with reverberation and is told apart only by
        // id 0x02.
        setExpandDataInfo(device, 0x02, parameter.toData(), callback);
    }

    @Override
    public void setExpandDataInfo(BluetoothDevice device, int id, byte[] data, OnRcspActionCallback<Boolean> callback) {
        // Unlike the other setters, this one does no null check on data before building the
        // command.
        sendRcspCommand(device, CommandBuilder.buildSetFixedLenDataCmd(id, data),
                new BooleanRcspActionCallback("setExpandDataInfo", callback));
    }

    @Override
    public void setHearingAssistFrequencies(BluetoothDevice device, HearingFrequenciesInfo info, OnRcspActionCallback<Boolean> callback) {
        if (info == null) {
            if (callback != null) {
                callback.onError(device, new BaseError(4097));
            }
            return;
        }
        sendRcspCommand(device, CommandBuilder.buildSetHearingAssistFrequencies(info),
                new BooleanRcspActionCallback("setHearingAssistFrequencies", callback));
    }

    @Override
    public void setHearingAssistFrequency(BluetoothDevice device, HearingFrequencyInfo info, OnRcspActionCallback<Boolean> callback) {
        if (info == null) {
            if (callback != null) {
                callback.onError(device, new BaseError(4097));
            }
            return;
        }
        sendRcspCommand(device, CommandBuilder.buildSetHearingAssistFrequency(info),
                new BooleanRcspActionCallback("setHearingAssistFrequency", callback));
    }

    @Override
    public void setReverberationParameter(BluetoothDevice device, ReverberationParam parameter, OnRcspActionCallback<Boolean> callback) {
        if (parameter == null) {
            if (callback != null) {
                callback.onError(device, new BaseError(4097));
            }
            return;
        }
        // Reverberation parameters are serialised by toData and sent as expand data with id 0x01.
        setExpandDataInfo(device, 0x01, parameter.toData(), callback);
    }

    @Override
    public void stopHearingAssistFitting(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        // Ends fitting by sending a single-frequency setting with channel 0, frequency 0 and both
        // channel switches off.
        sendRcspCommand(device, CommandBuilder.buildSetHearingAssistFrequency(new HearingFrequencyInfo().setChannel(0).setFrequency(0)
                        .setLeftChannelSwitch(false).setRightChannelSwitch(false)),
                new BooleanRcspActionCallback("stopHearingAssistFitting", callback));
    }
}
