// Stand-in for an obfuscated flutter_reactive_ble converter function.
package com.signify.hue.flutterreactiveble.channelhandlers

class c_2(private val function: (Any?) -> Any?) {
    fun apply_2(value: Any?): Any? = function(value)
}
