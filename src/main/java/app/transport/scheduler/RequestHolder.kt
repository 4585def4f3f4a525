package app.transport.scheduler

import app.transport.model.EventHolder
import app.transport.model.EventRecord
import java.util.logging.Logger

/**
 * The registered transport backends, looked up by name.
 */
interface Backends {
    fun lookup(name: String): Any?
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
 * One event to persist and schedule.
 */
class ScheduleTask(val holder: RequestHolder, val eventHolder: EventHolder, val event: EventRecord, val kind: Int)
