/*
 * One shared lock object and a ready flag starting false.
 */
package sync

/** Whether the shared state is ready, read under its lock. */
object SyncState {
    @JvmField
    val lock = Any()
    @JvmField
    var ready = false
}
