// Stands in for Guava's ImmutableList.Builder (obfuscated A_2): a(x) adds, g() builds.
package com.google.common.collect

class A_2<T> {
    private val items = ArrayList<T>()

    fun a(item: T): A_2<T> {
        items.add(item)
        return this
    }

    fun g(): Y_2<T> = Y_2(ArrayList(items))
}
