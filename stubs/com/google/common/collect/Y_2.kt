// Stands in for Guava's ImmutableList as a builder's result (obfuscated Y_2): a list that cannot change.
package com.google.common.collect

class Y_2<T>(private val items: List<T>) : AbstractList<T>() {
    override val size: Int get() = items.size

    override fun get(index: Int): T = items[index]
}
