// Stands in for the JieLi OTA SDK's RcspAuth: here only the hand-off of an authentication outcome.
package com.jieli.jl_bt_ota.impl;

public class RcspAuth {
    private Boolean passed;

    /** Keeps whether the device passed authentication. */
    public static void c(RcspAuth auth, boolean passed) {
        auth.passed = passed;
    }

    public Boolean getPassed() {
        return passed;
    }
}
