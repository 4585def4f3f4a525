// Stand-in for the vendor OTA library's BaseError: an upgrade error code and message.
package com.jieli.jl_bt_ota.model.base;

public class BaseError {
    public int code;
    public String message;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
