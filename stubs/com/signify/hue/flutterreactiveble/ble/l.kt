// Stand-in for flutter_reactive_ble's connection-priority request (obfuscated name): b is the device id.
package com.signify.hue.flutterreactiveble.ble

class l(@JvmField val b: String?)
