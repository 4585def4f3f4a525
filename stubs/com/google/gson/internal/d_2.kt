// Stand-in for gson's reflection access filter lookup (obfuscated name).
package com.google.gson.internal

object d_2 {
    /** The filter that decides first, or null when there are none. */
    @JvmStatic
    fun e(filters: List<Any>): Any? = filters.firstOrNull()
}
