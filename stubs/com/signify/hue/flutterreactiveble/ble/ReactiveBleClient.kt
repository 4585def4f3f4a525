// Stand-in for flutter_reactive_ble's ReactiveBleClient: A is the success of a connection-priority request.
package com.signify.hue.flutterreactiveble.ble

class ReactiveBleClient {
    companion object {
        /** The success value for the device, or null without a device id. */
        @JvmStatic
        fun A(deviceId: String?): RequestConnectionPrioritySuccess? = deviceId?.let { RequestConnectionPrioritySuccess(it) }
    }
}
