/*
 * Keeps backends by name, and a task that stores one event in the holder's guard, which must be an
 * EventStore.
 */
package app.transport.scheduler

import app.transport.cct.BackendImpl
import app.transport.model.EventHolder
import app.transport.model.EventRecord
import app.transport.store.EventStore
import java.util.logging.Logger

/**
 * The registered transport backends, looked up by name.
 */
class Backends {
    private val byName = HashMap<String, BackendImpl>()

    fun register(name: String, backend: BackendImpl) {
        // Registering a name again replaces its earlier backend.
        byName[name] = backend
    }

    /**
     * Unknown names give null.
     */
    fun lookup(name: String): Any? = byName[name]
}

/**
 * Schedules events on their backend under the store's guard.
 */
class RequestHolder(val backends: Backends, val guard: Any) {
    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger("DefaultScheduler")
    }
}

/**
 * Persists one event of a transport in the store.
 */
class ScheduleTask(val holder: RequestHolder, val eventHolder: EventHolder, val event: EventRecord, val kind: Int) : Runnable {
    /**
     * A guard of any other type throws ClassCastException. persist takes no lock itself, so
     * locking happens only when this task runs through EventStore.runGuarded.
     */
    override fun run() {
        (holder.guard as EventStore).persist(eventHolder, event)
    }
}
