package recognition

/**
 * A listener's state.
 */
enum class ListenState { STOP }
