/*
 * Holds a list of entries, an optional byte-map listener and a settable snapshot, and compares and
 * hashes requests by those three values. Each instance also draws a sequence id from a counter
 * that all instances share, guarded by a lock.
 */
package app.autofill

import q3.Lock

import y0.Snapshot

internal class PendingRequest(
    val entries: List<Any?>,
    val listener: ((MutableMap<String, ByteArray>) -> Unit)?
) {
    var snapshot: Snapshot? = null

    // Increasing id assigned to each instance.
    val sequence: Int = synchronized(idLock) { ++instanceCount }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingRequest) return false
        if (entries != other.entries) return false
        if (snapshot != other.snapshot) return false
        // Listeners are equal only when they are the same object.
        return listener === other.listener
    }

    override fun hashCode(): Int {
        var result = entries.hashCode()
        result = 31 * result + (snapshot?.hashCode() ?: 0)
        result = 31 * result + (listener?.hashCode() ?: 0)
        return result
    }

    companion object {
        private val idLock = Lock()

        private var instanceCount = 0
    }
}
