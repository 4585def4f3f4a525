package app.transport.cct

import app.transport.model.EventRecord

/**
 * A transport backend: decorates the events it sends.
 */
interface BackendImpl {
    fun decorate(event: EventRecord): EventRecord
}
