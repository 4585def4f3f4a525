// Stand-in for the vendor SDK's BaseError: an error code and message, with the command's sequence and op code.
package com.jieli.bluetooth.bean.base;

public class BaseError {
    public int code;
    public String message;
    public int sn;
    public int opCode;

    public BaseError(int code) { this(code, null); }

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", message=" + message + ", sn=" + sn + ", opCode=" + opCode + "}";
    }
}
