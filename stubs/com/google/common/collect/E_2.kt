// Stands in for Guava's ImmutableList (obfuscated E_2): m(list) copies, l() gives a builder.
package com.google.common.collect

class E_2<T> private constructor(private val items: List<T>) : AbstractList<T>() {
    override val size: Int get() = items.size

    override fun get(index: Int): T = items[index]

    companion object {
        @JvmStatic
        fun <T> m(list: List<T>): E_2<T> = E_2(ArrayList(list))

        /** A builder of such a list. */
        @JvmStatic
        fun <T> l(): A_2<T> = A_2()
    }
}
