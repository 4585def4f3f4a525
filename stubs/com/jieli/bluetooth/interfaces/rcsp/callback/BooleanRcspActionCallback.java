// Stand-in for the vendor SDK's BooleanRcspActionCallback: answers an operator call with true once the command succeeded.
package com.jieli.bluetooth.interfaces.rcsp.callback;

public class BooleanRcspActionCallback extends CustomRcspActionCallback<Boolean> {
    public BooleanRcspActionCallback(String method, OnRcspActionCallback<Boolean> callback) {
        super(method, callback, (device, command) -> Boolean.TRUE);
    }
}
