/*
 * Tracks running work by spec id. startWork writes under lock, and a second wrapper with the same
 * id replaces the first. listeners is public and is never called here, and WorkSpec's generation
 * defaults to 0.
 */
package work

data class WorkSpec(val id: String, val generation: Int = 0)

data class WorkGenerationalId(val specId: String, val generation: Int)

class WorkWrapper(val spec: WorkSpec)

fun interface CompletionListener {
    /** [needsReschedule] is true when the work did not finish cleanly. */
    fun onCompleted(id: WorkGenerationalId, needsReschedule: Boolean)
}

/** Runs work: the wrappers now running by spec id, and who hears when one is done. */
class WorkProcessor {
    val lock = Any()
    val listeners = ArrayList<CompletionListener>()
    private val running = HashMap<String, WorkWrapper>()

    fun startWork(wrapper: WorkWrapper) {
        synchronized(lock) { running[wrapper.spec.id] = wrapper }
    }

    fun findWrapper(id: String): WorkWrapper? = running[id]

    fun removeWrapper(id: String) {
        running.remove(id)
    }
}
