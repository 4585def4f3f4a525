// Stands in for the file_picker plugin's obfuscated event handler (b_2): h is the Dart event sink.
package com.mr.flutter.plugin.filepicker

import io.flutter.plugin.common.EventChannel

class b_2 {
    @JvmField var h: EventChannel.EventSink? = null
}
