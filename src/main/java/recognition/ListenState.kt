/*
 * value returns the explicit id, 0 to 2, so it does not rely on the ordinal.
 */
package recognition

/**
 * A recorder's state (pause, record, stop), with the value sent to Dart.
 */
enum class ListenState(private val id: Int) {
    PAUSE(0),
    RECORD(1),
    STOP(2);

    fun value(): Int = id
}
