package app.transport.model

/**
 * The transport an event goes by.
 */
class EventHolder(val backendName: String)

/**
 * One event to send.
 */
class EventRecord
