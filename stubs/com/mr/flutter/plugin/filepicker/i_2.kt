// Stand-in (obfuscated name) for file_picker's MethodResultWrapper: the wrapped result (a).
package com.mr.flutter.plugin.filepicker

import io.flutter.plugin.common.MethodChannel

class i_2(@JvmField val a: MethodChannel.Result)
