// Stands in for the flutter_reactive_ble plugin's channel handlers: BLE status ticks and connection updates sent to Dart.
package com.signify.hue.flutterreactiveble.channelhandlers

import com.signify.hue.flutterreactiveble.ble.ConnectionUpdate
import io.flutter.plugin.common.EventChannel

class BleStatusHandler(private val status: () -> Int) {
    var sink: EventChannel.EventSink? = null

    companion object {
        /** Each tick sends the current BLE status and gives it back. */
        @JvmStatic
        fun a(h: BleStatusHandler, tick: Long?): Any? {
            val status = h.status()
            // The sink gets a bare Int here, while the plugin sends protobuf-encoded bytes, and
            // does so for connection updates too.
            h.sink?.success(status)
            return status
        }
    }
}

class DeviceConnectionHandler {
    var sink: EventChannel.EventSink? = null

    companion object {
        @JvmStatic
        fun b(h: DeviceConnectionHandler, update: ConnectionUpdate): Any? {
            h.sink?.success(mapOf("deviceId" to update.deviceId, "connectionState" to update.connectionState))
            return Unit
        }
    }
}
