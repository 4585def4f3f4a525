package y0

/**
 * A snapshot of state, equal to another with the same [id].
 */
data class Snapshot(val id: Int)
