package app.transport.model

/**
 * The transport an event goes by.
 */
class EventHolder(val backendName: String)

/**
 * One event to send, with its metadata.
 */
data class EventRecord(val payload: String, val metadata: Map<String, String> = emptyMap())
