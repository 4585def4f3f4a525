/*
 * Wraps a HashMap sized by capacity, which allows null keys and values.
 */
package registry

/** A registry made with its initial capacity. */
class Registry(capacity: Int) {
    @JvmField
    val entries = HashMap<Any?, Any?>(capacity)
}
