/*
 * Holds events tagged with their backend name and refuses more once capacity is reached.
 */
package app.transport.store

import app.transport.model.EventHolder
import app.transport.model.EventRecord

/**
 * The events waiting to be sent, per transport, up to a capacity; tasks on it run under its lock.
 */
class EventStore(private val capacity: Int) {
    private val lock = Any()
    val events = ArrayList<Pair<String, EventRecord>>()

    fun runGuarded(task: Runnable) {
        synchronized(lock) { task.run() }
    }

    fun persist(eventHolder: EventHolder, event: EventRecord) {
        // With capacity 2 and two stored events, a third throws IllegalStateException; capacity 0
        // refuses every event.
        check(events.size < capacity) { "Event store is full" }
        events.add(eventHolder.backendName to event)
    }
}
