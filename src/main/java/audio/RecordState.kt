package audio

/**
 * A recorder's state, with the value sent to Dart.
 */
enum class RecordState(private val id: Int) {
    PAUSE(0);

    fun value(): Int = id
}
