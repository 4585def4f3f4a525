// Stand-in for WorkManager's WorkDatabase: the ids of the work still to run, in memory.
package androidx.work.impl

class WorkDatabase {
    private val pending = LinkedHashSet<String>()

    fun addPendingWork(id: String) { pending.add(id) }

    fun pendingWorkIds(): List<String> = pending.toList()
}
