/*
 * Implementations get one call carrying either null or the exception.
 */
package app.transport.api

/**
 * Told once an event is scheduled (null) or failed to be (the exception).
 */
interface ScheduleCallback {
    fun onScheduled(error: Exception?)
}
