// Stand-in for the vendor SDK's CustomRcspActionCallback: answers an operator call with the parsed reply, or the error.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

public class CustomRcspActionCallback<T> implements RcspCommandCallback {
    private final String method;
    private final OnRcspActionCallback<T> callback;
    private final CommonResponseParser<T> parser;

    public CustomRcspActionCallback(String method, OnRcspActionCallback<T> callback, CommonResponseParser<T> parser) {
        this.method = method;
        this.callback = callback;
        this.parser = parser;
    }

    @Override
    public void onCommandResponse(BluetoothDevice device, CommandBase cmd) {
        if (callback == null) return;
        if (cmd.getStatus() != 0) {
            callback.onError(device, new BaseError(cmd.getStatus(), method + ": status " + cmd.getStatus()));
            return;
        }
        callback.onSuccess(device, parser.obtainResult(device, cmd));
    }

    @Override
    public void onErrCode(BluetoothDevice device, BaseError error) {
        if (callback != null) callback.onError(device, error);
    }
}
