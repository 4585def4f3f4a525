package app.jobs

/** Completes once; later calls are ignored. */
class CompletionTarget {
    var isCompleted = false
        private set
    var value: Any? = null
        private set

    fun complete(value: Any?): Boolean {
        if (isCompleted) return false
        this.value = value
        isCompleted = true
        return true
    }
}

/** What a completion listener was registered under. */
class CompletionHandle
