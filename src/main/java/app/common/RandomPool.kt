package app.common

import java.util.Random

/**
 * One value per thread, made on the thread's first get(): a [Random] for kind 3, the only kind used.
 */
class RandomPool(val kind: Int) : ThreadLocal<Any?>() {
    override fun initialValue(): Any? = if (kind == 3) Random() else null
}
