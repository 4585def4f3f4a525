/*
 * Lookup is by key: a lone Element returns itself when asked for its own key, and null for any
 * other key.
 */
package coroutines

/**
 * A set of context elements, each found by its key.
 */
interface CoroutineContext {
    operator fun get(key: Key<*>): Element?

    interface Key<E : Element>

    /**
     * An element is a context that holds only itself.
     */
    interface Element : CoroutineContext {
        val key: Key<*>

        override fun get(key: Key<*>): Element? = if (this.key == key) this else null
    }
}
