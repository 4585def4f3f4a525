package adapter

import androidx.concurrent.futures.j_2
import task.SettableResult

/** Makes a future that a resolver completes through the completer it is handed. */
object FutureAdapter {
    fun interface Resolver {
        fun attachCompleter(completer: j_2<Any?>): Any?
    }

    fun create(resolver: Resolver): SettableResult<Any?> {
        val future = SettableResult<Any?>()
        val completer = j_2<Any?> { value, error -> if (error != null) future.setException(error) else future.set(value) }
        try {
            resolver.attachCompleter(completer)
        } catch (e: Exception) {
            future.setException(e)
        }
        return future
    }
}
