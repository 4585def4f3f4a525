package app.capture

/**
 * The capture callback that capture events are handed on to.
 */
class CaptureHolder(val callback: Any?)
