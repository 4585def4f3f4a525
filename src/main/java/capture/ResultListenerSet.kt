/*
 * Holds capture-result listeners in a HashSet, so each listener is kept once, order is not kept,
 * and null is allowed.
 */
package capture

/**
 * The listeners told of capture results.
 */
class ResultListenerSet {
    val listeners: MutableSet<Any?> = HashSet()
}
