package app.jobs

import io.flutter.plugin.common.EventChannel

/**
 * Sends named events with their values to a Flutter event stream.
 */
class EventSink(private val events: EventChannel.EventSink) {
    fun sendEvent(name: String, devices: List<Map<String, Any?>>) {
        events.success(mapOf("event" to name, "devices" to devices))
    }
}
