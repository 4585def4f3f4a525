// Stand-in for WorkManager's Processor: the ids of the work it runs, in memory.
package androidx.work.impl

class Processor {
    val running = LinkedHashSet<String>()

    /** Starts the work; false when it already runs. */
    fun startWork(id: String): Boolean = running.add(id)
}
