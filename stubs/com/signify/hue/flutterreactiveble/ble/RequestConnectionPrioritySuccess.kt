// Stand-in for flutter_reactive_ble's RequestConnectionPrioritySuccess.
package com.signify.hue.flutterreactiveble.ble

data class RequestConnectionPrioritySuccess(val deviceId: String)
