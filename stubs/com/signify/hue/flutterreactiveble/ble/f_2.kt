// Stand-in for an obfuscated flutter_reactive_ble class, made with its kind.
package com.signify.hue.flutterreactiveble.ble

class f_2(@JvmField val kind: Int)
