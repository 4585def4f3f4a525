// Stand-in for the vendor SDK's CommandBuilder: builds the RCSP commands the operators send.
package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd;
import com.jieli.bluetooth.bean.device.hearing.HearingFrequenciesInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingFrequencyInfo;
import com.jieli.bluetooth.bean.parameter.CustomParam;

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

    public static CommandBase buildSetHearingAssistFrequencies(HearingFrequenciesInfo info) {
        return new CommandBase(14, "SetHearingFrequenciesCmd", null);
    }

    public static CommandBase buildSetHearingAssistFrequency(HearingFrequencyInfo info) {
        return new CommandBase(15, "SetHearingFrequencyCmd",
                new CustomParam(new byte[]{(byte) info.channel, (byte) info.frequency}));
    }
}
