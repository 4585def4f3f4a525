/*
 * One method, accept, takes any value, null included.
 */
package app.result

/**
 * Receives a task's value or error.
 */
interface MeasurementResult {
    fun accept(value: Any?)
}
