/*
 * Returns a new event whose metadata gains model and sdk-version entries; when a key clashes,
 * these values replace the event's own.
 */
package app.transport.cct

import android.os.Build
import app.transport.model.EventRecord

/**
 * A transport backend: adds the device's metadata to the events it sends.
 */
class BackendImpl {
    fun decorate(event: EventRecord): EventRecord =
        EventRecord(event.payload, event.metadata + mapOf("model" to Build.MODEL, "sdk-version" to Build.VERSION.SDK_INT.toString()))
}
