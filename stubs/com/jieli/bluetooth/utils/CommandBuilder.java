// Stand-in for the vendor SDK's CommandBuilder: builds the RCSP commands the operators send.
package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd;
import com.jieli.bluetooth.bean.device.hearing.HearingFrequenciesInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingFrequencyInfo;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import java.nio.ByteBuffer;

public final class CommandBuilder {
    private CommandBuilder() {}

    public static CommandBase buildSearchDevStatusCmd() {
        return new SearchDevCmd(null);
    }

    public static CommandBase buildGetADVInfoCmdWithAll() {
        return new CommandBase(8, "GetADVInfoCmd", null);
    }

    public static CommandBase buildGetEqPresetAndEqValueCmd() {
        return new CommandBase(10, "GetEqCmd", null);
    }

    /** The parameter holds the mode byte followed by the band gains. */
    public static CommandBase buildSetEqValueCmd(boolean dynamic, byte mode, byte[] value) {
        byte[] data = new byte[1 + (value == null ? 0 : value.length)];
        data[0] = mode;
        if (value != null) System.arraycopy(value, 0, data, 1, value.length);
        return new CommandBase(11, "SetEqCmd", new CustomParam(data));
    }

    public static CommandBase buildGetFixedLenDataCmd() {
        return new CommandBase(12, "GetFixedLenDataCmd", null);
    }

    public static CommandBase buildSetFixedLenDataCmd(int id, byte[] data) {
        byte[] all = new byte[1 + (data == null ? 0 : data.length)];
        all[0] = (byte) id;
        if (data != null) System.arraycopy(data, 0, all, 1, data.length);
        return new CommandBase(13, "SetFixedLenDataCmd", new CustomParam(all));
    }

    public static GetSysInfoCmd buildGetHearingAssistInfo() {
        return new GetSysInfoCmd(null);
    }

    /** The parameter holds the left and right channel switches (1 on), then each channel's frequency, high byte first. */
    public static CommandBase buildSetHearingAssistFrequencies(HearingFrequenciesInfo info) {
        ByteBuffer data = ByteBuffer.allocate(2 + 2 * info.frequencies.length)
                .put((byte) (info.leftChannelSwitch ? 1 : 0)).put((byte) (info.rightChannelSwitch ? 1 : 0));
        for (int frequency : info.frequencies) data.putShort((short) frequency);
        return new CommandBase(14, "SetHearingFrequenciesCmd", new CustomParam(data.array()));
    }

    /** The parameter holds the channel, its frequency (high byte first) and the left and right channel switches (1 on). */
    public static CommandBase buildSetHearingAssistFrequency(HearingFrequencyInfo info) {
        return new CommandBase(15, "SetHearingFrequencyCmd", new CustomParam(new byte[]{(byte) info.channel,
                (byte) (info.frequency >> 8), (byte) info.frequency, (byte) (info.leftChannelSwitch ? 1 : 0), (byte) (info.rightChannelSwitch ? 1 : 0)}));
    }
}
