// Stand-in for the vendor SDK's ErrorInfo (bluetooth_connect): an error code and message.
package com.jieli.bluetooth_connect.bean;

public class ErrorInfo {
    public int code;
    public String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
